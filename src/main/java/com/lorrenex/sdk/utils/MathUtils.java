package com.lorrenex.sdk.utils;

/**
 * MathUtils provide functions to apply in the 
 * default engine
 */
public class MathUtils {

    private MathUtils() {}

    /**
     * Return if the provided point is inside the perimeter
     *
     *
     * @param coordinates : Perimeter linear ring coordinates
     * @param point : Point to check
     * @return Point inside the perimeter :
     */
    public static boolean isPointInsidePoligon(float[][] coordinates, float[] point){
        // A point is inside when the triangles from it to every edge add up to the polygon's own
        // area, within 1% of it. An outside point adds extra area. For a unit square, the centre
        // gives four triangles of 0.25, which sum to 1.
        float base = calculateAreaOfPoligon(coordinates);
        float areaTotal = calculateAreaOfPoligon(coordinates, point);
        return sameFloat(areaTotal, base, base * 0.01f);
    }

    /**
     * Calculates the area by triangulation, using Heron's formula for each triangle.
     * @param coordinates polygon's coordinates.
     * @return Area of coordinates.
     */
    public static float calculateAreaOfPoligon(float[][] coordinates){
        // Fewer than two vertices give an area of 0.
        if(coordinates.length >= 2)
            return calculateAreaOfPoligon(coordinates,null);
        return 0;
    }

    /**
     * Calculates the area by triangulation, using Heron's formula for each triangle.
     * The point is the common vertex of all triangles.
     * If no point is given, the first polygon point is used.
     * @param coordinates polygon's coordinates.
     * @param point Center point.
     * @return Area between coordinates and point
     */
    public static float calculateAreaOfPoligon(float[][] coordinates, float[] point){
        float area = 0;
        int len = coordinates.length;
        if(len >= 2) {
            int jj = 1;
            // Heron's formula yields unsigned areas. The sum therefore equals the polygon's area
            // only when the fan from the common vertex does not overlap, as with a convex polygon.
            // Without a point, the triangles that touch vertex 0 have zero area.
            if(point == null) point = coordinates[0];

            // jj stays at ii + 1, so the loop covers the edges 0-1 up to (len-2)-(len-1).
            for (int ii = 0;ii < len && jj < len; ii++, jj++) {
                float[] coord1 = coordinates[ii];
                float[] coord2 = coordinates[jj];

                float A = distanceBetween(coord1, coord2);
                float B = distanceBetween(coord2, point);
                float C = distanceBetween(coord1, point);

                float P = Math.abs((A + B + C) / 2);

                area += Math.abs( Math.sqrt(P * (P - A) * (P - B) * (P - C)) );
            }

            // This is the closing edge from the last vertex back to the first. For a ring that
            // repeats its first point at the end, the edge has zero length and adds nothing.
            float[] coord1 = coordinates[0];
            float[] coord2 = coordinates[len - 1];
            float A = distanceBetween(coord1, coord2);
            float B = distanceBetween(coord2, point);
            float C = distanceBetween(coord1, point);
            float P = Math.abs((A + B + C) / 2);
            area += Math.abs( Math.sqrt(P * (P - A) * (P - B) * (P - C)) );
            return area;
        }

        return area;
    }

    /**
     * @param p1 First point
     * @param p2 Second point
     * @return distance between the two points
     */
    public static float distanceBetween(float[] p1, float[] p2) {
        float y = p1[1] - p2[1];
        float x = p1[0] - p2[0];
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * @param a First value
     * @param b Second value
     * @param epsilon Tolerance for the error between the values
     * @return boolean Are both values the same with espilon tolerance
     */
    public static boolean sameFloat(float a, float b, float epsilon) {
        // Float.compare also treats two NaNs or two equal infinities as the same, which the
        // epsilon test alone would reject.
        return Float.compare(a, b) == 0 || Math.abs(a - b) < epsilon;
    }

}
