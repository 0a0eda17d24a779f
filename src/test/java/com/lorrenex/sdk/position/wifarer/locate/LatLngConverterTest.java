/*
 * Checks that LatLngConverter, given two anchors that pair map pixels with ground coordinates,
 * maps any pixel to latitude and longitude by the scale and rotation between them. Expected points
 * are built in metres from LAT0 and LNG0 with spherical degrees-per-metre factors, once for a
 * north-up map and once for a map turned so that x points north.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LatLngConverterTest {

    /** 1e-5 degrees is about a metre. */
    private static final double METRE = 1e-5;

    private static final double LAT0 = 40.43045;
    private static final double LNG0 = -3.70045;
    /** Degrees per metre north, and east at LAT0, on the Earth's mean sphere. */
    private static final double NORTH = 1 / 111194.9;
    /**
     * A degree of longitude shrinks by cos(latitude): at 40.43°, cos ≈ 0.761, so EAST ≈ 1.18e-5
     * degrees a metre against NORTH's ≈ 8.99e-6.
     */
    private static final double EAST = NORTH / Math.cos(Math.toRadians(LAT0));

    private static MapEntity.Anchor anchor(float x, float y, double lat, double lng) {
        MapEntity.Anchor anchor = new MapEntity.Anchor();
        anchor.setIndoor(new MapEntity.Coordinates(x, y));
        // Outdoor coordinates take longitude first, as x, then latitude.
        anchor.setOutdoor(new MapEntity.Coordinates((float) lng, (float) lat));
        return anchor;
    }

    private static void assertAt(double lat, double lng, LatLng actual) {
        // A tolerance of 1e-5 degrees is about 1.1 m north to south and about 0.85 m east to west
        // at this latitude.
        assertEquals(lat, actual.latitude, METRE);
        assertEquals(lng, actual.longitude, METRE);
    }

    @Test
    public void northUpMapPixelsBecomeTheirGroundPoints() {
        // 10 px a metre, x east and y south: anchor 1 is 68 m east and 56 m south of anchor 0.
        List<MapEntity.Anchor> anchors = Arrays.asList(anchor(0, 0, LAT0, LNG0),
                anchor(680, 560, LAT0 - 56 * NORTH, LNG0 + 68 * EAST));
        LatLngConverter converter = new LatLngConverter(anchors);

        assertAt(LAT0, LNG0, converter.convertLatLng(new Point(0, 0)));
        assertAt(LAT0 - 56 * NORTH, LNG0 + 68 * EAST, converter.convertLatLng(new Point(680, 560)));
        // Pixel (510, 140) is 51 m east and 14 m south of anchor 0, between the anchors but on
        // neither.
        assertAt(LAT0 - 14 * NORTH, LNG0 + 51 * EAST, converter.convertLatLng(new Point(510, 140)));
    }

    @Test
    public void rotatedMapPixelsTurnWithTheMap() {
        // 10 px a metre with x pointing north, so y points east.
        List<MapEntity.Anchor> anchors = Arrays.asList(anchor(0, 0, LAT0, LNG0),
                anchor(300, 0, LAT0 + 30 * NORTH, LNG0));
        LatLngConverter converter = new LatLngConverter(anchors);

        assertAt(LAT0 + 10 * NORTH, LNG0, converter.convertLatLng(new Point(100, 0)));
        // The anchors fix only x's direction; y comes out a quarter turn clockwise from it, east
        // here just as south is from east in the first test.
        assertAt(LAT0, LNG0 + 20 * EAST, converter.convertLatLng(new Point(0, 200)));
        assertAt(LAT0 + 5 * NORTH, LNG0 + 40 * EAST, converter.convertLatLng(new Point(50, 400)));
    }
}
