/*
 * Maps indoor pixel coordinates of a floor plan to latitude and longitude using only the first two
 * anchors in the list, each pairing an indoor point with an outdoor longitude (X) and latitude
 * (Y). The constructor fixes a scale in pixels per meter, the rotation between the indoor axes and
 * the east/south axes, and anchor 0's point in spherical Mercator. convertLatLng then moves a
 * point relative to anchor 0, undoes the rotation, scales it into projection units, adds anchor
 * 0's point and unprojects. A list with fewer than two anchors throws IndexOutOfBoundsException.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;

import java.util.List;

public class LatLngConverter {
    private static final double MERCATOR_RADIUS = 4.272282972352698E07;
    private static final double MERCATOR_OFFSET = 1.34217728E08;
    private static final double WGS84_RADIUS = 6.378137E06; /* IN METERS */
    private static final double WGS84_FLATTENING = 0.0033528106647474805; /* FROM WGS84 */
    private static final double POINTS_PER_METER = 6.698324247899814;
    private static final SphericalMercatorProjection mercatorProjection = new SphericalMercatorProjection(2.68435456E08);

    private final MapEntity.Anchor fromAnchor;
    private final Point    fromAnchorMapPoint;

    private final float radiansRotated;
    private final float pixelsPerMeter;

    public LatLngConverter(List<MapEntity.Anchor> anchorList) {
        float indoorXDiff = anchorList.get(1).getIndoor().getX() - anchorList.get(0).getIndoor().getX();
        float indoorYDiff = anchorList.get(1).getIndoor().getY() - anchorList.get(0).getIndoor().getY();
        Location anchorLocation0 = new Location("anchor1");
        anchorLocation0.setLatitude(anchorList.get(0).getOutdoor().getY());
        anchorLocation0.setLongitude(anchorList.get(0).getOutdoor().getX());

        Location anchorLocation1 = new Location("anchor2");
        anchorLocation1.setLatitude(anchorList.get(1).getOutdoor().getY());
        anchorLocation1.setLongitude(anchorList.get(1).getOutdoor().getX());

        float distanceMeters = anchorLocation0.distanceTo(anchorLocation1);
        // Divides the indoor anchor distance by the ground distance: anchors 300 px and 100 m
        // apart give 3 px per meter. Anchors at the same outdoor position give a distance of 0 and
        // an infinite scale.
        pixelsPerMeter = ((float) Math.sqrt(indoorXDiff * indoorXDiff + indoorYDiff * indoorYDiff)) / distanceMeters;

        Location eastBtw0x1 = new Location("east1");
        eastBtw0x1.setLatitude(anchorList.get(0).getOutdoor().getY());
        eastBtw0x1.setLongitude(anchorList.get(0).getOutdoor().getX());

        Location eastBtw1x0 = new Location("east2");
        eastBtw1x0.setLatitude(anchorList.get(0).getOutdoor().getY());
        eastBtw1x0.setLongitude(anchorList.get(1).getOutdoor().getX());
        // The east-west leg is measured along anchor 0's latitude and made negative when anchor 1
        // lies west.
        float xdist = eastBtw0x1.distanceTo(eastBtw1x0);
        if (anchorList.get(0).getOutdoor().getX() > anchorList.get(1).getOutdoor().getX()) {
            xdist *= -1f;
        }

        Location southBtw0x1 = new Location("south1");
        southBtw0x1.setLatitude(anchorList.get(0).getOutdoor().getY());
        southBtw0x1.setLongitude(anchorList.get(0).getOutdoor().getX());

        Location southBtw1x0 = new Location("south2");
        southBtw1x0.setLatitude(anchorList.get(1).getOutdoor().getY());
        southBtw1x0.setLongitude(anchorList.get(0).getOutdoor().getX());
        // The north-south leg is measured along anchor 0's longitude and made negative when anchor
        // 1 lies north, so a positive value means south, like the indoor Y axis.
        float ydist = southBtw0x1.distanceTo(southBtw1x0);
        if (anchorList.get(0).getOutdoor().getY() < anchorList.get(1).getOutdoor().getY()) {
            ydist *= -1f;
        }

        double preRotateRadians = Math.atan2(ydist, xdist);
        double postRotateRadians = Math.atan2(indoorYDiff, indoorXDiff);

        // For example, anchor 1 due east of anchor 0 gives a pre-rotation angle of 0; an indoor
        // difference of (0, 200) gives pi/2, so the rotation is pi/2.
        radiansRotated = (float) (postRotateRadians - preRotateRadians);

        fromAnchor = anchorList.get(0);
        fromAnchorMapPoint = mercatorProjection.toPoint(new LatLng(anchorList.get(0).getOutdoor().getY(), anchorList.get(0).getOutdoor().getX()));
    }

    public LatLng convertLatLng(Point point) {
        double x = point.x - fromAnchor.getIndoor().getX();
        double y = point.y - fromAnchor.getIndoor().getY();

        double tX = Math.cos(-radiansRotated) * x - Math.sin(-radiansRotated) * y;
        double tY = x * Math.sin(-radiansRotated) + y * Math.cos(-radiansRotated);

        // The scale uses anchor 0's latitude for every point; the cosine factor halves
        // metersPerMapPointAtLatitude at latitude 60.
        tX *= (1f/pixelsPerMeter) * (1.0/metersPerMapPointAtLatitude(fromAnchor.getOutdoor().getY()));
        tY *= (1f/pixelsPerMeter) * (1.0/metersPerMapPointAtLatitude(fromAnchor.getOutdoor().getY()));

        tX += fromAnchorMapPoint.x;
        tY += fromAnchorMapPoint.y;

        Point mapPoint = new Point(tX, tY);
        return mercatorProjection.toLatLng(mapPoint);
    }

    private double metersPerMapPointAtLatitude(double latitude) {
        return Math.cos(latitude * Math.PI / 180.0) * (1.0 - WGS84_FLATTENING) / POINTS_PER_METER;
    }


}
