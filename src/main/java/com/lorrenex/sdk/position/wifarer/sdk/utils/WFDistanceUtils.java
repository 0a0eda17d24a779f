/*
 * Computes the straight-line distance in meters from a device location to a venue's coordinates
 * using Location.distanceBetween, and returns -1 when no location is known.
 */
package com.lorrenex.sdk.position.wifarer.sdk.utils;

import android.location.Location;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueEntity;

public final class WFDistanceUtils {

    private static final float DISTANCE_PER_MINUTE = 50f;
    private static final int METRIC_KILO_BASE = 1000;
    private static final int IMPERIAL_KILO_BASE = 5280;

    private WFDistanceUtils() {
        throw new UnsupportedOperationException("Can't be instantiated");
    }

    public static float getDistanceToVenue(VenueEntity venue, Location currentLocation) {
        if (currentLocation != null) {
            // distanceBetween writes the distance into results[0], and it fills bearings only if
            // the array is longer, so one slot is enough.
            float[] results = new float[1];
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(),
                    venue.getLatitude(), venue.getLongitude(), results);
            return results[0];
        }
        // Real distances are never negative, so -1 signals a null location.
        return -1f;
    }
}
