/*
 * Checks GPSPositionManager's rule for locations outside the venue: it passes one to its
 * PositionManager, here a Mockito mock, only when four readings in a row fall outside. The manager
 * is started for the venue, and the test waits until its private venue bounds are loaded. It then
 * feeds readings straight to onLocationChanged and verifies the update calls.
 */
package com.lorrenex.sdk.position.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import android.app.Application;
import android.location.LocationManager;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.position.FixedLocation;
import com.lorrenex.sdk.position.PositionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GPSPositionManagerTest {

    @Test
    public void onlyTheFourthFixInARowOutsideTheVenuePolygonIsReported() throws Exception {
        TestServer.start();
        Device.reset();
        Application app = RuntimeEnvironment.getApplication();
        PositionManager positions = mock(PositionManager.class);
        GPSPositionManager gps = new GPSPositionManager(app);
        gps.setPositionManager(positions);
        assertNull(gps.start(app, "garrerex-plaza"));
        // venueBox is private, so reflection polls it until the venue's bounds have arrived from
        // the test server, before any location is given.
        Field venueBox = GPSPositionManager.class.getDeclaredField("venueBox");
        venueBox.setAccessible(true);
        TestServer.await(() -> {
            try {
                return venueBox.get(gps) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // The venue spans latitudes 40.42995-40.43045: 40.4305 is 5 m north of it, 40.4302 inside.
        for (double lat : new double[]{40.4305, 40.4305, 40.4305, 40.4302, 40.4305, 40.4305, 40.4305}) {
            gps.onLocationChanged(Device.fix(LocationManager.GPS_PROVIDER, lat, -3.70005, 8, 0));
        }
        verify(positions, never()).update(any());

        // The eighth reading is the fourth outside in a row, and it alone is passed to update,
        // with its own latitude.
        gps.onLocationChanged(Device.fix(LocationManager.GPS_PROVIDER, 40.4305, -3.70005, 8, 0));
        ArgumentCaptor<FixedLocation> reported = ArgumentCaptor.forClass(FixedLocation.class);
        verify(positions).update(reported.capture());
        assertEquals(40.4305f, reported.getValue().geoPosition[0], 1e-6);
        gps.stop();
    }
}
