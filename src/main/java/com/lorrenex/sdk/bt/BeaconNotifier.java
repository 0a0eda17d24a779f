package com.lorrenex.sdk.bt;

import com.lorrenex.sdk.bt.models.LeanBeaconDevice;

import java.util.List;

/**
 * Interface used as callback to receive the found beacons devices.
 */
public interface BeaconNotifier {
    /**
     * Called with the full beacon list from each ranging cycle.
     */
    void beaconsFound(List<LeanBeaconDevice> devices);

    /**
     * BeaconFinder uses this id to reject duplicate notifiers.
     */
    String getBeaconNotifierId();
}
