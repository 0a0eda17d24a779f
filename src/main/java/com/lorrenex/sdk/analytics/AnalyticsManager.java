/*
 * Collects beacon sightings from a BeaconFinder and sends them as a signed analytics event, at
 * most once per audit interval. A start method records the audit target (a map point or a single
 * device filter), registers this object as a BeaconNotifier and starts the finder. Each
 * beaconsFound callback appends the matching beacons. Once the interval has passed, it builds an
 * AnalyticsObject and hands it to sendObjectToServer, which serializes, Base64url-encodes and
 * HMAC-signs the JSON, then posts it through Api. init must have found a host first; without one
 * no Api exists and sends are dropped.
 */
package com.lorrenex.sdk.analytics;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.lorrenex.sdk.background.models.LorrenexDevice;
import com.lorrenex.sdk.bt.BeaconFinder;
import com.lorrenex.sdk.bt.BeaconNotifier;
import com.lorrenex.sdk.bt.models.LeanBeaconDevice;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.AnalyticsConfig;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.maps.MapClickData;

import io.sentry.Sentry;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsManager implements BeaconNotifier {
    private static final String TAG = "AnalitycsManager";
    /**
     * Static, like deviceId, so every instance shares it and the last start call or init sets it
     * for all of them.
     */
    private static int timeAudit;
    private static final int DEFAULT_TIME_AUDIT = 300000;
    private static String deviceId;
    private final LorrenexLogger logger = new LorrenexLogger();
    private final LinkedList<LeanBeaconDevice> beaconsFound = new LinkedList<>();
    /**
     * Holds at most one device. When it is non-empty, only beacons whose id equals its BT key are
     * kept, and sendBeaconData reports that device's location.
     */
    private LinkedList<LorrenexDevice> filterBeacon = new LinkedList<>();
    /**
     * Time of the last start or the last non-empty send; beaconsFound compares against it to
     * decide when the interval has passed.
     */
    private long lastTimeSendAnalytics = 0;
    private Api api;
    private String authorization;
    public String alias;
    private boolean isAuditing;
    private BeaconFinder beaconFinder;
    private MapClickData point;

    public AnalyticsManager() {
        init(ConfigManager.getInstance().getAnalitycsConfiguration());
    }

    public AnalyticsManager(AnalyticsConfig config) {

        // Only this constructor initializes Sentry; the no-argument constructor goes straight to
        // init.
        Sentry.init(options -> {
            options.setDsn((String) ConfigManager.getInstance().getConfig(ConfigParam.SENTRY_DSN).getConfig());
            // Set tracesSampleRate to 1.0 to capture 100% of transactions for performance monitoring.
            options.setTracesSampleRate(1.0);
            options.setDebug(true);
        });

        init(config);
    }

    private void init(AnalyticsConfig config) {
        LorrenexConfig hostConfig = config.hostConfig;
        // On a host error api stays null, and sendObjectToServer then returns without sending
        // anything.
        if (hostConfig.getError() != null) {
            logger.writeLogLorrenexError(hostConfig.getError());
        } else {
            api = new Api((String) hostConfig.getConfig());
        }

        LorrenexConfig aliasConfig = config.aliasConfig;
        if (aliasConfig.getError() != null) {
            logger.writeLogLorrenexError(aliasConfig.getError());
            alias = "No alias";
        } else {
            alias = (String) aliasConfig.getConfig();
        }

        LorrenexConfig bearerConfig = config.bearerConfig;

        // The stored value already carries the "Bearer " prefix that the Authorization header
        // needs.
        if (bearerConfig.getError() == null) {
            authorization = "Bearer " + bearerConfig.getConfig();
        } else {
            logger.writeLogLorrenexError(bearerConfig.getError());
        }

        deviceId = config.deviceId;
    }

    public void sendObjectToServer(AnalyticsObject analyticsObject) {
        if (analyticsObject == null) return;
        if (api == null) return;

        // The alias is stamped here and overrides any alias the caller set.
        analyticsObject.setAlias(alias);
        String jsonData = null;
        try {
            // toJSON empties the object's data map, so the data section is filled only on the
            // first serialization.
            JSONObject json = analyticsObject.toJSON();
            jsonData = json.toString();
        } catch (Exception e) {
            logger.writeLogException(e);
        }

        if (jsonData != null) {
            System.out.println(jsonData);
            byte[] dataBytes = jsonData.getBytes(Charset.forName("UTF-8"));


            // URL-safe, unpadded, unwrapped Base64 keeps the payload free of quotes, slashes and
            // newlines, so Api can place it inside a JSON string literal. For example, 5 bytes
            // become 7 characters instead of 8 with an "=".
            String base64Data = new String(Base64.encode(dataBytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE));
            byte[] finalSignature = new byte[0];

            try {
                Mac hmac = Mac.getInstance("HmacSHA256");
                SecretKeySpec key = new SecretKeySpec("123".getBytes("UTF-8"), "HmacSHA256");

                hmac.init(key);
                // The MAC is taken over the encoded text rather than the raw JSON bytes, so it
                // covers the same characters that appear before the dot.
                finalSignature = hmac.doFinal(base64Data.getBytes("UTF-8"));
            } catch (Exception e) {
                // If signing fails, the signature stays empty and the payload goes out ending in
                // ".".
                e.printStackTrace();
            }
            String base64Signature = new String(Base64.encode(finalSignature, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE));
            // Wire format: base64url(JSON) + "." + base64url(HMAC-SHA256).
            final String finalData = base64Data + "." + base64Signature;
            Log.d("hola", "hola");
            this.api.sendData(authorization, finalData);
        }

    }

    private void sendBeaconData() {
        // The timestamp resets only when something is sent. With no beacons, the next callback
        // checks again at once.
        if (beaconsFound.size() > 0) {
            lastTimeSendAnalytics = System.currentTimeMillis();
            AnalyticsObject analyticsObject = new AnalyticsObject(deviceId);
            JSONArray devices = new JSONArray();
            for (LeanBeaconDevice beacon : beaconsFound) {
                logger.writeLogMessage("putting beacon" + beacon.toJson().toString(), Log.DEBUG, false);
                devices.put(beacon.toJson());
            }

            analyticsObject.addData("devices", devices);
            logger.writeLogMessage(devices.toString(), Log.DEBUG, false);


            // Exactly one filtered device means a single-beacon audit located at that device.
            // Otherwise the event is a cell audit at the map point, which startBeaconAuditOnDevice
            // sets to an empty MapClickData.
            if (filterBeacon.size() == 1) {
                analyticsObject.setEventType(AnalyticsObject.BEACON_AUDIT_TYPE_BEACON);
                analyticsObject.setLatitude(filterBeacon.get(0).location[0]);
                analyticsObject.setLongitude(filterBeacon.get(0).location[1]);
            } else {
                analyticsObject.setEventType(AnalyticsObject.BEACON_AUDIT_TYPE_CELL);
                analyticsObject.setLatitude(point.position[0]);
                analyticsObject.setLongitude(point.position[1]);
            }


            sendObjectToServer(analyticsObject);

        } else {
            logger.writeLogMessage("Nothing to send", Log.DEBUG, false);
        }
    }

    /**
     * Clears any device filter so every sighting counts, and the cell event uses the position from
     * mapClickData.
     */
    public void startBeaconAuditOnPoint(Context context, int timeBetween, MapClickData mapClickData) {
        filterBeacon.clear();
        point = mapClickData;
        beaconFinder = BeaconFinder.getInstance(context);
        startBeaconAuditOnDevice(timeBetween, false);
    }

    public void startBeaconAuditOnDevice(Context context, int timeBetween, LorrenexDevice device) {
        point = new MapClickData();
        filterBeacon.clear();
        if (device != null) {
            filterBeacon.add(device);
        }
        beaconFinder = BeaconFinder.getInstance(context);
        startBeaconAuditOnDevice(timeBetween, !filterBeacon.isEmpty());
    }

    /**
     * Shared by the public start methods, so beaconFinder must already be set. A non-positive
     * interval falls back to the default: for example, 0 becomes 300000 ms (five minutes).
     */
    private void startBeaconAuditOnDevice(int timeBetween, boolean isFiltered) {

        if (timeBetween > 0) {
            timeAudit = timeBetween;
        } else {
            timeAudit = DEFAULT_TIME_AUDIT;
        }

        // Restarting the clock here means the first send happens no sooner than one interval after
        // the start.
        lastTimeSendAnalytics = System.currentTimeMillis();
        isAuditing = true;
        beaconFinder.addBeaconNotifier(this, isFiltered);
        beaconFinder.start();
    }

    public void startBeaconAudit(Context context, int timeBetween) {
        startBeaconAuditOnDevice(context, timeBetween, null);
    }

    public void startBeaconAudit(Context context) {
        startBeaconAudit(context, DEFAULT_TIME_AUDIT);
    }

    /**
     * Unsent sightings are dropped. filterBeacon and point are kept until the next start call
     * replaces them.
     */
    public void stopBeaconAudit() {
        isAuditing = false;
        beaconFinder.removeBeaconNotifier(this);
        beaconsFound.clear();
    }

    @Override
    public void beaconsFound(List<LeanBeaconDevice> list) {
        logger.writeLogMessage("Just received a beacon list with " + list.size() + " beacons.", Log.DEBUG, false);
        if (filterBeacon.isEmpty()) {
            // Sightings accumulate without de-duplication, so a beacon seen in several callbacks
            // appears once per callback in the devices array.
            beaconsFound.addAll(list);
        } else {
            for (LeanBeaconDevice beacon : list) {
                for (LorrenexDevice deviceToFilter : filterBeacon) {
                    // A beacon is added once per matching filter entry; with the single entry
                    // filterBeacon can hold, that is at most once per list.
                    if (beacon.getId().equals(deviceToFilter.getBTKey())) {
                        beaconsFound.add(beacon);
                    }
                }
            }
        }

        System.out.println((System.currentTimeMillis() - lastTimeSendAnalytics) + " - " + timeAudit);
        // Sends happen only inside this callback, so if no further scan results arrive nothing is
        // sent, even after the interval passes. For example, with timeAudit at 300000, a list
        // arriving 310000 ms after the last send triggers one send.
        if (System.currentTimeMillis() - lastTimeSendAnalytics > timeAudit) {
            sendBeaconData();
            beaconsFound.clear();
        }
    }

    @Override
    public String getBeaconNotifierId() {
        // The id is a constant, so every instance reports the same notifier id.
        return TAG;
    }

    public boolean isAuditing() {
        return this.isAuditing;
    }

}
