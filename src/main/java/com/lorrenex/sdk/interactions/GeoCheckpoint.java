/*
 * Describes a circular area on one level, together with the listener to notify and whether it
 * fires only once, and tests whether a position falls inside that area.
 */
package com.lorrenex.sdk.interactions;

import android.location.Location;

import com.lorrenex.sdk.data.Identifiable;
import com.lorrenex.sdk.position.FixedLocation;

public class GeoCheckpoint implements Identifiable {
    String id;
    private final int ordinal;
    private final int rangeInMeters;
    Location checkpointLocation;
    boolean executeOnce;
    InteractionListener listener;

    GeoCheckpoint(String id, float lat, float lon, int ordinal, int rangeInMeters, boolean executeOnce, InteractionListener listener){
        this.id = id;
        this.checkpointLocation = new Location("");
        this.checkpointLocation.setLatitude(lat);
        this.checkpointLocation.setLongitude(lon);

        this.ordinal = ordinal;
        this.rangeInMeters = rangeInMeters;

        this.listener = listener;
        this.executeOnce = executeOnce;
    }

    /**
     * A position is in range only when its level ordinal matches and distanceTo gives a distance
     * in meters strictly below rangeInMeters; with a range of 10, a point 10.0 m away is outside.
     */
    boolean isInRange(FixedLocation position) {
        if (position != null) {
            if (ordinal == position.levelOrdinal) {
                Location current = new Location("");
                // geoPosition holds the latitude at index 0 and the longitude at index 1.
                current.setLatitude(position.geoPosition[0]);
                current.setLongitude(position.geoPosition[1]);

                float distance = this.checkpointLocation.distanceTo(current);
                return distance < rangeInMeters;
            }
        }
        return false;
    }

    @Override
    public String getUniversalId() {
        return id;
    }
}
