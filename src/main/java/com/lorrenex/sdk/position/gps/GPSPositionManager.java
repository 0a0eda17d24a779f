/*
 * Reports GPS and network fixes to a PositionManager only while the device is outside a venue
 * polygon. start checks that the GPS provider is enabled and location permissions are granted,
 * subscribes this listener to both providers, and separately fetches the venue geometry, parsing
 * it on a background thread into venueBox. onLocationChanged tests each fix against venueBox,
 * swallows several consecutive outside fixes before reporting, and resets that count whenever a
 * fix falls inside. stop unsubscribes, clears the polygon and resets the count.
 */
package com.lorrenex.sdk.position.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lorrenex.sdk.data.ApiContentManager;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.position.ProviderState;
import com.lorrenex.sdk.utils.MathUtils;
import com.lorrenex.sdk.utils.OnDataReadyListener;
import com.lorrenex.sdk.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSPositionManager implements LocationListener{

    /**
     * Number of consecutive outside fixes swallowed before reporting starts; with 3, the fourth
     * outside fix in a row is the first one reported.
     */
    private static final int WINDOW_DISCARD_FRAME = 3;
    private int discards = 0;
    /**
     * Static, so every instance shares this lock while each guards its own discards counter.
     */
    private static final Object discardLock = new Object();
    private final LocationManager locationManager;
    private PositionManager pManager;

    private static final int STATE_ERROR_NO_PERMISSIONS = -2;

    /**
     * Venue polygon as two-value points in the order they appear in the geometry text; written by
     * the parsing thread and read on the looper thread, hence volatile. While it is null no fix is
     * reported.
     */
    private volatile float[][] venueBox;

    public GPSPositionManager(Context ctx) {
        locationManager = (LocationManager) ctx.getSystemService((Context.LOCATION_SERVICE));
    }

    public void setPositionManager(PositionManager pManager){
        this.pManager = pManager;
    }

    /**
     * Returns a configuration error, or null when updates were requested; the venue fetch below
     * runs in every case, even when an error is returned.
     */
    public LorrenexError start(Context ctx, String objectId) {
        LorrenexError error = null;
        ErrorFactory errFactory = new ErrorFactory();
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            error = errFactory.getErrorFromCode(ErrorCode.CONFIG_ERROR, "no gps enabled");
        } else {
            List<String> missing = Utils.checkLocatingPermissions(ctx);
            if (!missing.isEmpty()) {
                error = errFactory.getErrorFromCode(ErrorCode.CONFIG_ERROR, "Missing permissions: " + missing);
                if (pManager!=null) {
                    // Only the permissions case publishes a state; a disabled GPS provider is
                    // reported solely through the returned error.
                    pManager.updateState(new ProviderState("GPS",STATE_ERROR_NO_PERMISSIONS));
                }
            } else {
                // Updates are delivered on the main looper, which always runs; a looper prepared
                // for a calling thread that has none would never loop.
                Looper looper = Looper.getMainLooper();
                // Both providers deliver to this listener at most every 2000 ms and after at least
                // 1 m of movement.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, this, looper);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1, this, looper);
            }
        }
        new ApiContentManager(ctx).getVenueData(objectId, false, new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String response) {
                new Thread(() -> {
                    try {
                        // A missing geometry yields "", indexOf then returns -1, substring throws,
                        // and the catch below clears venueBox.
                        String poligon = new JSONObject(response).optString("geometry","");
                        int start = poligon.indexOf("((");
                        // Example: "POLYGON ((1 2, 3 4))" becomes "1 2, 3 4", which splits into "1
                        // 2" and " 3 4"; trim removes the space left after each comma.
                        poligon = poligon.substring(start).replace("((","").replace("))","");
                        String[] pairs = poligon.split(",");
                        float[][] parsed = new float[pairs.length][2];
                        for (int i = 0; i < pairs.length; i++) {
                            String[] pair = pairs[i].trim().split(" ");
                            // The first token of each pair goes to index 0 and the second to index
                            // 1.
                            float[] values = new float[]{Float.parseFloat(pair[0]), Float.parseFloat(pair[1])};
                            parsed[i] = values;
                        }
                        // The finished array is published in one assignment, so a reader sees
                        // either the old polygon or the complete new one.
                        venueBox = parsed;
                    } catch (JSONException | RuntimeException e) {
                        // A geometry that is not valid JSON or cannot be parsed leaves no venue,
                        // so later fixes are ignored.
                        e.printStackTrace();
                        venueBox = null;
                    }
                }).start();
            }

            @Override
            public void onDataError(LorrenexError error) {
                // A failed venue fetch leaves venueBox unchanged.
                System.err.println(error.getMessage());
            }
        });
        return error;
    }

    public void stop() {
        locationManager.removeUpdates(this);
        // Clearing the polygon stops reporting for any fix still delivered after removeUpdates.
        venueBox = null;
        resetLocationFrame();
    }



    public void resetLocationFrame(){
        synchronized (discardLock){
            discards = 0;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        float lat = (float) location.getLatitude();
        float lng = (float) location.getLongitude();
        float[] gps = new float[]{lat,lng};

        // Only locations outside the venue are reported, once the discard window is filled.
        float[][] box = venueBox;
        if (box!=null) {
            boolean inside = MathUtils.isPointInsidePoligon(box, gps);
            if (!inside) {
                int discarded;
                synchronized (discardLock) {
                    // Trace: outside fixes one to three raise discards to 3 and return; the fourth
                    // and every later outside fix is reported, because only an inside fix or stop
                    // resets the counter.
                    discarded = discards;
                }
                if (discarded < WINDOW_DISCARD_FRAME) {
                    synchronized (discardLock) {
                        discards++;
                    }
                    return;
                }
                FixedLocation fixedLocation = new FixedLocation(location);

                if (pManager!=null) {
                    pManager.update(fixedLocation);
                }
            }else{
                // An inside fix restarts the window, so reporting resumes only after another three
                // outside fixes in a row.
                resetLocationFrame();
            }
        }
    }

    public void publishState(int status){
        if (pManager!=null)
            pManager.updateState(new ProviderState("GPS", status));
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        // The provider status integer is passed on unchanged as the GPS state.
        publishState(i);
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }
}
