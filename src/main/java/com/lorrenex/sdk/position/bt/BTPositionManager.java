/*
 * Turns Bluetooth beacon sightings into position fixes for a PositionManager. start loads the
 * sensor list for a context through SensorsManager and, once it arrives, registers this object
 * with the BeaconFinder, which then calls beaconsFound with each batch of devices. Each device is
 * matched to a known sensor by a UUID:major:minor key, filtered by signal strength or distance,
 * and handed on as a FixedLocation. Provider state and errors go to the same PositionManager, and
 * nothing is published until setPositionManager has been called.
 */
package com.lorrenex.sdk.position.bt;

import android.content.Context;

import com.lorrenex.sdk.bt.BeaconFinder;
import com.lorrenex.sdk.bt.BeaconNotifier;
import com.lorrenex.sdk.bt.models.LeanBeaconDevice;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.interactions.LorrenexSensor;
import com.lorrenex.sdk.interactions.SensorsManager;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;
import com.lorrenex.sdk.position.ProviderState;
import com.lorrenex.sdk.utils.OnDataReadyListener;
import com.lorrenex.sdk.utils.Utils;

import java.util.List;

public class BTPositionManager implements BeaconNotifier{

    // Constants /////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String TAG = "BTPositionManager";
    /**
     * Set by start and used as the lookup scope for every beacon in beaconsFound.
     */
    private String contextId;
    private PositionManager pManager;



    public SensorsManager manager;
    private BeaconFinder beaconFinder;

    // Constructor ///////////////////////////////////////////////////////////////////////////////////////////////
    public BTPositionManager(Context ctx) {
        manager = new SensorsManager(ctx);
        beaconFinder = BeaconFinder.getInstance(ctx);
    }

    // Methods ///////////////////////////////////////////////////////////////////////////////////////////////////

    public void setPositionManager(PositionManager pManager){
        this.pManager = pManager;
    }

    public void start(String contextId) {
        this.contextId = contextId;
        manager.getSensors(contextId, new OnDataReadyListener<Object>() {
            @Override
            public void onDataReady(Object response) {
                // State 1 is published and the notifier added only after the sensor request
                // succeeds, so beaconsFound is first reached once sensors for contextId have
                // loaded.
                publishState(1);
                beaconFinder.addBeaconNotifier(BTPositionManager.this,false);
                beaconFinder.start();

            }

            @Override
            public void onDataError(LorrenexError error) {
                publishError(error);
            }
        });
        // State 0 is published as soon as the sensor request is issued, without waiting for its
        // result.
        publishState(0);
    }



    public void stop() {
        // Only detaches this notifier; beaconFinder.start is not undone here.
        beaconFinder.removeBeaconNotifier(this);
    }

    public void publishState(int state){
        if (pManager!=null){
            pManager.updateState(new ProviderState("Beacon", state));
        }
    }

    public void publishError(LorrenexError error){
        if (pManager!=null)
            pManager.updateError(error);
    }

    @Override
    public void beaconsFound(List<LeanBeaconDevice> devices) {
        for (LeanBeaconDevice device: devices) {
            // Example: a UUID parsed to text U with major 10 and minor 3 gives "U:10:3", which
            // must equal the key the sensor is stored under or the device is ignored.
            String uniqueKey = String.format("%s:%s:%s",
                    Utils.parseUUID(device.id),
                    device.major, device.minor);
            LorrenexSensor beacon = manager.findSensorByKey(contextId, uniqueKey);
            if (beacon != null){
                FixedLocation fixedLocation = new FixedLocation(beacon, device.rssi);
                // Fixes whose first or second coordinate is at or below -180 are dropped.
                if(fixedLocation.geoPosition[0] > -180 && fixedLocation.geoPosition[1]> -180){
                    // A threshold above Integer.MIN_VALUE counts as configured: threshold -70
                    // rejects rssi -80 and keeps -65. Without one, devices with a distance above 2
                    // are skipped instead.
                    if(beacon.getThreshold() > Integer.MIN_VALUE){
                        if(device.rssi < beacon.getThreshold())
                            continue;
                    }  else {
                        if(device.distance > 2) continue;
                    }
                    if(pManager!=null){
                        pManager.update(fixedLocation);
                    }
                }
            }
        }
    }

    @Override
    public String getBeaconNotifierId() {
        // Returns the constant TAG, so every instance reports the same notifier id.
        return TAG;
    }

}
