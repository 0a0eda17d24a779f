/*
 * Collects nearby beacons and location readings into one shared LorrenexHarvestDevices object and
 * posts it to the reactions trigger endpoint. startHarvestDataForAlert must run first. It clears
 * the data and registers this object with BeaconFinder, so beaconsFound adds each reported list.
 * When both location permissions are granted, it also seeds the data from the last known GPS and
 * network positions before subscribing to updates. confirmHarvestDataForAlert posts the data with
 * validation 1 and keeps it, while sendAlert stops both sources, posts with validation 0 and the
 * data is cleared afterwards. Every read or write of the harvested data holds dataLock, since
 * beacon, location and network callbacks all touch it.
 */
package com.lorrenex.sdk.background;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.lorrenex.sdk.background.models.LorrenexHarvestDevices;
import com.lorrenex.sdk.bt.BeaconFinder;
import com.lorrenex.sdk.bt.BeaconNotifier;
import com.lorrenex.sdk.bt.models.LeanBeaconDevice;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.AlertConfig;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.utils.OnDataReadyListener;

import java.util.List;

import org.json.JSONObject;

/**
 * AlertManager<br>
 * <p>
 * Manages the harvesting of devices (data) and the sending of alerts
 */
public class AlertManager implements BeaconNotifier {
    public static final String TAG = "AlertManager";

    /**
     * Guards harvestedData; every method here that reads or writes it holds this lock, including
     * the network response callbacks.
     */
    private final Object dataLock = new Object();

    private BeaconFinder beaconFinder;

    /**
     * Stays null when the host configuration reports an error in init.
     */
    private Api api;

    /**
     * Full header value: the configured token prefixed with "Bearer ". Stays null when the bearer
     * configuration reports an error.
     */
    private String authorization;

    private final LorrenexLogger logger = new LorrenexLogger();

    /**
     * Both are assigned by startHarvestDataForAlert and used unchecked by clearHarvestDataForAlert
     * and sendAlert, so those require a start first.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Single harvest shared by every alert from this instance; cleared on start, on
     * clearHarvestDataForAlert, and after a validation-0 request completes.
     */
    private final LorrenexHarvestDevices harvestedData;

    /**
     * Creates new object
     * <p>
     * Requires that the Lorrenex SDK has been initiated
     * <p>
     * Fills the internal values for host and authorization
     */
    public AlertManager() {
        this.harvestedData = new LorrenexHarvestDevices();

        // GET ALERT CONFIG
        init(ConfigManager.getInstance().getAlertConfiguration());
    }

    /**
     * Takes the alert configuration directly rather than reading it from ConfigManager.
     */
    public AlertManager(AlertConfig alertConfig) {
        this.harvestedData = new LorrenexHarvestDevices();
        init(alertConfig);
    }

    /**
     * Each setting is checked on its own: a host error leaves api null and a bearer error leaves
     * authorization null, while the other field is still filled.
     */
    private void init(AlertConfig alertConfig) {
        // HOST
        LorrenexConfig hostConfig = alertConfig.hostConfig;
        if (hostConfig.getError() != null) {
            logger.writeLogError(hostConfig.getError().getMessage());
        } else {
            this.api = new Api((String) hostConfig.getConfig());
        }

        // AUTHORIZATION
        LorrenexConfig bearerConfig = alertConfig.bearerConfig;
        if (bearerConfig.getError() == null) {
            this.authorization = "Bearer " + bearerConfig.getConfig();
        } else {
            logger.writeLogError(bearerConfig.getError().getMessage());
        }
    }

    /**
     * Keeps a location only if it improves on the stored one: its accuracy value must be below the
     * stored accuracy, and its age in seconds must be no greater than the stored age. Example:
     * with stored accuracy 20 and age 5, accuracy 12 at age 3 goes to addGeoPosition, while
     * accuracy 12 at age 8, or accuracy 25 at age 0, is dropped.
     */
    private void addLocationToHarvestedData(@Nullable Location location, long ellapsedTimeSeconds) {
        if (location == null) {
            return;
        }

        logger.writeLogMessage("Adding gps value!");
            logger.writeLogMessage("Provider: " + (location.getProvider() != null ? location.getProvider() : "no provider"));
            logger.writeLogMessage("Latitude: " + location.getLatitude());
            logger.writeLogMessage("Longitude: " + location.getLongitude());
            logger.writeLogMessage("Altitude: " + location.getAltitude());
            logger.writeLogMessage("Accuracy: " + location.getAccuracy());
            logger.writeLogMessage("Ellapsed: " + ellapsedTimeSeconds);

        synchronized (dataLock) {
            if (location.getAccuracy() < harvestedData.accuracy) {
                if (ellapsedTimeSeconds <= harvestedData.ellapsedTime) {
                    harvestedData.addGeoPosition(
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getAltitude(),
                            location.getAccuracy(),
                            ellapsedTimeSeconds
                    );
                }
            }
        }
    }

    /**
     * Activate the harvesting of beacons and locations for the alert
     *
     * @param context context with which to commit the harvesting
     */
    @SuppressLint("MissingPermission")
    public void startHarvestDataForAlert(Context context) {
        // Unsubscribes the listener from an earlier start, so repeated starts do not leave an old
        // listener feeding data.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Live updates count as current, so they are passed with age 0.
        locationListener = location -> addLocationToHarvestedData(location, 0);

        // Clearing happens before BeaconFinder and the location providers are attached, so nothing
        // from the new harvest is wiped.
        synchronized (dataLock) {
            harvestedData.clear();
        }

        logger.writeLogMessage("Someone is on danger, lets alert someone to do... something?");

        this.beaconFinder = BeaconFinder.getInstance(context);
        // From here on, beaconsFound receives each beacon list the finder reports.
        beaconFinder.addBeaconNotifier(this, false);
        beaconFinder.start();

        // Requires both fine and coarse permission; without them only beacons are harvested and no
        // location is ever added.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l != null) {
                logger.writeLogMessage("GPS Saved before");
                // Age in whole seconds, from the boot-clock difference in nanoseconds; integer
                // division truncates, e.g. 2,700,000,000 ns gives 2.
                addLocationToHarvestedData(l, (SystemClock.elapsedRealtimeNanos() - l.getElapsedRealtimeNanos()) / 1000000000);
            }

            // The network position is offered too and replaces the GPS one only if it passes the
            // same accuracy and age test.
            l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                logger.writeLogMessage("GPS Saved before");
                addLocationToHarvestedData(l, (SystemClock.elapsedRealtimeNanos() - l.getElapsedRealtimeNanos()) / 1000000000);
            }

            // Asks for updates no more often than every 500 ms and only after 1 m of movement;
            // both providers feed the same listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 1, locationListener);

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 1, locationListener);
        }
    }

    /**
     * Posts the current data with validation 1 without stopping harvesting. The data is kept after
     * the response, so a later sendAlert sends it again. The listener gets execute_alert from a
     * 200 reply.
     */
    public void confirmHarvestDataForAlert(String alertReactionId, final OnDataReadyListener<Boolean> executeAlertListener) {
        sendRequest(alertReactionId, 1, executeAlertListener);
    }

    /**
     * Deactivate the harvest, stop location updates and clear data in memory
     */
    public void clearHarvestDataForAlert() {
        // Requires startHarvestDataForAlert to have run, since beaconFinder and locationManager
        // are assigned there.
        beaconFinder.removeBeaconNotifier(this);
        locationManager.removeUpdates(locationListener);

        synchronized (dataLock) {
            harvestedData.clear();
        }
    }

    /**
     * Stop harvesting and send alert to Lorrenex
     * <p>
     * The saved data is cleared once the request finishes
     *
     * @param alertReactionId source sent with the alert
     */
    public synchronized void sendAlert(String alertReactionId) {
        // Harvesting stops before sending. No listener is passed, so the server's execute_alert
        // answer is only logged.
        beaconFinder.removeBeaconNotifier(this);
        locationManager.removeUpdates(locationListener);

        sendRequest(alertReactionId, 0, null);
    }

    /**
     * Sets origin and validation on the shared data and builds the request while holding dataLock.
     * Api.track serializes the body during that call, so the payload is a snapshot that later
     * beacons cannot change. The request is started outside the lock.
     */
    private void sendRequest(String reactionId, int validation, final OnDataReadyListener<Boolean> executeAlertListener) {
        final NetRequest request;
        synchronized (dataLock) {
            logger.writeLogMessage("Sending alert #beacons: " + harvestedData.beaconsFound.size());

            harvestedData.setOrigin(reactionId);
            harvestedData.setValidation(validation);

            request = api.track(authorization, null, null, harvestedData, new OnRequestDone() {
                @Override
                public void OnRequestDoneRight(NetResponse response) {
                    logger.writeLogMessage("Response from alert: " + response.getBody());

                    synchronized (dataLock) {
                        // Only a sent alert (validation 0) clears the data; a confirmation keeps
                        // it for the alert that may follow.
                        if (validation == 0) {
                            harvestedData.clear();
                        }
                    }

                    // Only HTTP 200 is parsed; any other status reports false rather than an
                    // error.
                    if (response.getHttpCode() == 200) {

                        try {
                            JSONObject responseJson = new JSONObject(response.getBody());

                            // A missing execute_alert field yields false.
                            boolean executeAlert = responseJson.optBoolean("execute_alert", false);

                            if (executeAlertListener != null) {
                                executeAlertListener.onDataReady(executeAlert);
                            }
                        } catch (Exception e) {
                            // A body that is not a JSON object reaches the listener as an error
                            // instead of a result.
                            e.printStackTrace();

                            if (executeAlertListener != null) {
                                executeAlertListener.onDataError(new ErrorFactory().getErrorFromException(e));
                            }
                        }
                    } else {
                        if (executeAlertListener != null) {
                            executeAlertListener.onDataReady(false);
                        }
                    }
                }

                @Override
                public void OnRequestError(NetError netError) {
                    netError.getException().printStackTrace();

                    if (executeAlertListener != null) {
                        executeAlertListener.onDataError(new ErrorFactory().getErrorFromException(netError.getException()));
                    }

                    // Failed sends clear under the same validation rule as successful ones.
                    synchronized (dataLock) {
                        if (validation == 0) {
                            harvestedData.clear();
                        }
                    }
                }
            });
        }

        api.startRequest(request);
    }

    @Override
    public void beaconsFound(List<LeanBeaconDevice> beaconDevices) {
        synchronized (dataLock) {
            // Called by BeaconFinder with each list found after registration; appended under the
            // lock.
            harvestedData.addBeacons(beaconDevices);
        }

        logger.writeLogMessage("Just received a beacon list with " + beaconDevices.size() + " beacons.");
    }

    @Override
    public String getBeaconNotifierId() {
        // TAG equals this class's simple name.
        return TAG;
    }
}
