package com.lorrenex.sdk.position;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lorrenex.sdk.PlayServicesShadow;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.position.wifarer.sdk.SdkInitListener;
import com.lorrenex.sdk.position.wifarer.sdk.SdkProcess;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class PositionManagerWifiTest {

    /** Scans near cell 102 of stubs/server/data/wifarer.json: its survey means, a dB or two off. */
    private static final String[][] SCANS_NEAR_102 = {
            {"02:42:ac:11:00:01", "-74"}, {"02:42:ac:11:00:02", "-60"}, {"02:42:ac:11:00:03", "-73"},
            {"02:42:ac:11:00:05", "-87"}, {"02:42:ac:11:00:06", "-82"}};

    @Test
    public void wifiScansNearACellComeOutAsAWifarerPositionAtThatCell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        SdkProcess.restart();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<>();
        for (String[] scan : SCANS_NEAR_102) {
            ScanResult result = new ScanResult();
            result.BSSID = scan[0];
            result.level = Integer.parseInt(scan[1]);
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4302);
        fix.setLongitude(-3.70005);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());

        List<FixedLocation> published = new CopyOnWriteArrayList<>();
        AtomicBoolean loaded = new AtomicBoolean();
        PositionManager positionManager = PositionManager.getInstance(app);
        positionManager.setFilterLocation(location -> location);
        positionManager.addObserver((observable, update) -> {
            if (update instanceof FixedLocation && "Wifarer".equals(((FixedLocation) update).origin)) {
                published.add((FixedLocation) update);
            } else if (update instanceof ProviderState && ((ProviderState) update).getState()
                    == SdkInitListener.ProgressState.LOAD_COMPLETE.getValue()) {
                loaded.set(true);
            }
        });
        positionManager.start(app, "garrerex-plaza", 4242, null);
        try {
            // The device's part: GPS fixes for the SDK's start, and once it is loaded the scans
            // that the system runs for any app, whose results reach every receiver.
            TestServer.await(() -> {
                shadowOf(locationManager).simulateLocation(fix);
                if (loaded.get()) wifi.startScan();
                return !published.isEmpty();
            });
        } finally {
            positionManager.stop();
        }

        CellEntity cell = Database.getCellEntity(102);
        FixedLocation position = published.get(0);
        assertEquals(cell.getLatitude(), position.geoPosition[0], 1e-5);
        assertEquals(cell.getLongitude(), position.geoPosition[1], 1e-5);
        assertEquals(0, position.levelOrdinal);
    }
}
