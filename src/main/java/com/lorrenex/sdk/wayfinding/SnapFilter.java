/*
 * Moves a location onto the stored route line for its level. Paths are kept per level ordinal:
 * updatePath merges levels in and clearPath drops them all. filterLocation builds a new location
 * and finds the path point nearest to it. It pairs that point with the next point, or with the
 * previous one at the end of the path, and projects the position onto the line through the pair.
 * If the projection falls outside the pair, the nearer endpoint is used instead. A level with no
 * path, or an empty one, returns the copy unchanged.
 */
package com.lorrenex.sdk.wayfinding;

import androidx.collection.SparseArrayCompat;

import com.lorrenex.sdk.position.FilterPosition;
import com.lorrenex.sdk.position.FixedLocation;

import java.util.Arrays;
import java.util.LinkedList;

public class SnapFilter implements FilterPosition {

    /**
     * Maps each level ordinal to an ordered list of points, of which only the first two entries
     * are read.
     */
    public SparseArrayCompat<LinkedList<float[]>> path = new SparseArrayCompat<>();

    public void updatePath(SparseArrayCompat<LinkedList<float[]>> path){
        for (int i = 0; i < path.size(); i++) {
            Integer levelOrdinal = path.keyAt(i);
            // Replaces the lists for the levels present in the argument and keeps all other
            // levels. The lists are stored by reference, not copied.
            this.path.put(levelOrdinal,path.get(levelOrdinal));
        }
    }

    void clearPath() {
        path.clear();
    }

    @Override
    public FixedLocation filterLocation(FixedLocation location) {
        FixedLocation newLocation = new FixedLocation(location);
        // Copies only the first two coordinates of each path point, so any extra entries are
        // ignored by the geometry below.
        LinkedList<float[]> parts = new LinkedList<>();
        if (path.get(location.levelOrdinal) != null && !path.get(location.levelOrdinal).isEmpty()) {
            for (float[] part : path.get(location.levelOrdinal)) {
                parts.add(new float[]{part[0], part[1]});
            }
        }
        if (!parts.isEmpty()) {
            newLocation.changeOrigin("FilteredBySnap");
            // Stores the position from before snapping as text under "original", and only when
            // snapping is attempted.
            newLocation.addExtra("original", Arrays.toString(newLocation.geoPosition));


            //point (same array as the location position, updated in place below)
            float[] point = newLocation.geoPosition;

            double minDistance = Double.MAX_VALUE;
            int segment = 0;
            // Searches path vertices, not segments. When two distances tie, the earlier index is
            // kept.
            for (int i = 0; i < parts.size(); i++) {
                double distance = Utils.distanceBetween(parts.get(i), point);
                if (distance < minDistance) {
                    minDistance = distance;
                    segment = i;
                }
            }
            int neighbour;
            // The neighbour is the next point, or the previous one when the nearest point is the
            // last. For example, with 4 points and nearest index 3, the neighbour is index 2.
            if (parts.size() > 1) {
                if (segment == parts.size() - 1) {
                    neighbour = segment - 1;
                } else {
                    neighbour = segment + 1;
                }
            } else {
                neighbour = 0;
            }

            //A = nearest path point, B = its neighbour on the path
            float[] lowestPoint = parts.get(segment);
            float[] heightPoint = parts.get(neighbour);

            float lowerX = lowestPoint[0];
            float lowerY = lowestPoint[1];
            float higherX = heightPoint[0];
            float higherY = heightPoint[1];

            //Twice the area of triangle ABP
            float doubleArea = Math.abs((higherY - lowerY) * point[0] - (higherX - lowerX) * point[1]
                    + higherX * lowerY - higherY * lowerX);

            //Length of AB
            float AB = Utils.distanceBetween(lowestPoint, heightPoint);

            //Distance from P to line AB, with a margin of 1
            float shortest = doubleArea / AB + 1;

            // doubleArea / AB is the perpendicular distance h from P to line AB. Because shortest
            // = h + 1, the circle around P always cuts the line, and discriminant works out to
            // (shortest² − h²) / lengthSquared.
            float dx = higherX - lowerX;
            float dy = higherY - lowerY;
            float px = point[0] - lowerX;
            float py = point[1] - lowerY;
            float lengthSquared = dx * dx + dy * dy;

            //Intersect line AB with the circle of radius "shortest" around P
            float projection = (dx * px + dy * py) / lengthSquared;
            // projection is the parameter of P's perpendicular foot along AB, where 0 is A and 1
            // is B.
            float discriminant = projection * projection - (px * px + py * py - shortest * shortest) / lengthSquared;

            if (discriminant < 0) {
                //no intersection
                return newLocation;
            }

            float root = (float) Math.sqrt(discriminant);
            // t1 + t2 = −2·projection, so the midpoint of first and second is A + projection·(B −
            // A), the perpendicular foot, and the radius cancels out. Example: A = (0,0), B =
            // (10,0), P = (4,3) gives h = 3, shortest = 4, projection = 0.4 and discriminant =
            // 0.07. That gives first ≈ (1.35,0), second ≈ (6.65,0) and midpoint (4,0).
            float t1 = -projection + root;
            float t2 = -projection - root;
            float[] first = {0f, 0f};
            float[] second = {0f, 0f};
            first[0] = lowerX - dx * t1;
            first[1] = lowerY - t1 * dy;
            // A zero discriminant leaves a single touching point, and with t1 = −projection that
            // point is already the foot.
            if (discriminant == 0) {
                newLocation.geoPosition[0] = first[0];
                newLocation.geoPosition[1] = first[1];
                return newLocation;
            }
            second[0] = lowerX - dx * t2;
            second[1] = lowerY - dy * t2;

            //middle of both intersections
            newLocation.geoPosition[0] = (first[0] + second[0]) / 2;
            newLocation.geoPosition[1] = (first[1] + second[1]) / 2;

            //if the snapped point is not on segment AB, snap to the closest end
            float distanceA = Utils.distanceBetween(newLocation.geoPosition, lowestPoint);
            float distanceB = Utils.distanceBetween(newLocation.geoPosition, heightPoint);
            // Outside 0..1 the foot lies on the line beyond A or B. For example, projection 1.3
            // lands past B, so distanceB is smaller and B is used.
            if (!(projection >= 0 && projection <= 1)) {
                if (distanceA < distanceB) {
                    newLocation.geoPosition[0] = lowerX;
                    newLocation.geoPosition[1] = lowerY;
                    return newLocation;
                }
                newLocation.geoPosition[0] = higherX;
                newLocation.geoPosition[1] = higherY;
            }
        }
        return newLocation;
    }
}
