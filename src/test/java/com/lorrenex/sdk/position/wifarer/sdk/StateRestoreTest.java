/*
 * Tests that the Wifarer SDK's saved state survives a fresh start of the app's process, and which
 * location provider it picks. The first test initializes against the test server without location
 * permission and gets venue 4242. It then drops the singleton and re-attaches the same
 * application. It checks that the venue reads back, that the provider is self-reporting, and that
 * a double tap is reported as cell 103. The second test grants location permission and fakes one
 * unknown Wi-Fi scan. For both venue -1 and venue 999 it expects venue 0 and the dumb provider.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lorrenex.sdk.PlayServicesShadow;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.position.wifarer.locate.DoubleTapConsumer;
import com.lorrenex.sdk.position.wifarer.locate.DoubleTapLocation;
import com.lorrenex.sdk.position.wifarer.locate.DumbLocationProvider;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;
import com.lorrenex.sdk.position.wifarer.locate.LocationProvider;
import com.lorrenex.sdk.position.wifarer.locate.SelfReportingLocationProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class StateRestoreTest {

    @Test
    public void aNewProcessRestoresTheSavedStateAndSelfReportsTaps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SdkProcess.start first drops any earlier singleton, so this application is the context
        // Wifarer keeps; TestServer.start's result becomes the server base URL.
        SdkProcess.start(app, TestServer.start());
        Location here = new Location("fused");
        here.setLatitude(40.4302);
        here.setLongitude(-3.70005);
        // No location permission, so no Wi-Fi locating: the venue near the point, self-reported.
        assertEquals(4242, Wifarer.getApi().init(here, 4242, null).call().getVenueId());

        // Only the static instance field is cleared. Anything the first init stored elsewhere
        // stays behind, and the assertions below depend on it.
        SdkProcess.restart();
        Wifarer.with(app);
        // Attaching a context alone does not count as initialized. The next assertions show that
        // reading the active and init states restores venue 4242 and makes isInitialized true.
        assertFalse(Wifarer.isInitialized());
        assertEquals(4242, Wifarer.getActiveState().getVenueId());
        assertEquals(4242, Wifarer.getInitState().getVenueId());
        assertTrue(Wifarer.isInitialized());
        assertTrue(Wifarer.isVenueInitialized());
        // The provider chosen for the restored venue; with no location permission granted, it must
        // be the self-reporting kind.
        LocationProvider provider = ServiceProvider.getLocationProvider();
        assertTrue(provider instanceof SelfReportingLocationProvider);

        // The user taps near cell 103 of the ground floor (stubs/server/data/wifarer.json).
        List<LocationEntity> reported = new ArrayList<>();
        // Latitude and longitude are asked for before registering; the last two assertions compare
        // them with the stored cell's.
        provider.setLatLngRequired(true);
        // Every report is appended to the list, and only the newest one is checked.
        provider.register(reported::add);
        DoubleTapLocation tap = new DoubleTapLocation();
        tap.setCoordinates(new Point(172, 418));
        tap.setMapId(42421, 0);
        ((DoubleTapConsumer) provider).consume(tap);
        // Consuming the tap must have produced at least one report, or this index is -1 and get
        // throws.
        LocationEntity location = reported.get(reported.size() - 1);
        CellEntity cell = Database.getCellEntity(103);
        assertEquals(103, location.cellId);
        // A tolerance of 1e-5 degrees is allowed for latitude and longitude.
        assertEquals(cell.getLatitude(), location.latitude, 1e-5);
        assertEquals(cell.getLongitude(), location.longitude, 1e-5);
    }

    @Test
    public void aScanOfNoVenueAndAnUnknownVenueEndInTheDumbProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike the first test, location permission is granted, so the Wi-Fi path is open.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult unknown = new ScanResult();
        unknown.BSSID = "0a:0b:0c:0d:0e:0f";
        unknown.level = -50;
        // The only scan result is a BSSID the server's data has no match for, so no venue can be
        // found from it.
        shadowOf(wifi).setScanResults(List.of(unknown));
        SdkProcess.start(app, TestServer.start());
        Location far = new Location("fused");
        // No venue asked, then one the database doesn't know: the server guesses none (venue 0).
        for (long venue : new long[]{-1, 999}) {
            // The init call runs on its own thread. TestServer.await polls isDone, so get below is
            // reached only once the task has finished and returns at once.
            FutureTask<LocationState> init = new FutureTask<>(() -> Wifarer.getApi().init(far, venue, null).call());
            new Thread(init).start();
            TestServer.await(init::isDone);
            assertEquals(0, init.get().getVenueId());
            // This is checked inside the loop, so both the no-venue case and the unknown-venue
            // case must leave the dumb provider in place.
            assertTrue(ServiceProvider.getLocationProvider() instanceof DumbLocationProvider);
        }
    }
}
