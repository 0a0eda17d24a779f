/*
 * Returns the straight-line distance between two points, using their first two coordinates.
 */
package com.lorrenex.sdk.wayfinding;

public class Utils {

    static float distanceBetween(float[] point1, float[] point2) {
        float vY = point1[1] - point2[1];
        float vX = point1[0] - point2[0];
        return (float) Math.sqrt(vY * vY + vX * vX);
    }
}
