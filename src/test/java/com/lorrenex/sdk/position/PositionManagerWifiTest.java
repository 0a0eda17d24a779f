/*
 * Runs PositionManager's Wi-Fi positioning end to end against the test server, with Play services
 * shadowed so the Wi-Fi SDK can start. setUp sets a scan list and a GPS location, and the observer
 * keeps positions of origin "Wifarer" and counts completed SDK loads. On every poll, await gives
 * the location and, once the SDK has loaded, starts scans whose results come from the current
 * table; scans() swaps the table mid-test to move the user. The tests cover the first position,
 * leaving by the exit cell and coming back, logging mode, and a restart before the SDK is
 * released.
 */
package com.lorrenex.sdk.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.PlayServicesShadow;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.position.wifarer.WifarerRunnable;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;
import com.lorrenex.sdk.position.wifarer.locate.LoggingWifiLocator;
import com.lorrenex.sdk.position.wifarer.sdk.SdkInitListener;
import com.lorrenex.sdk.position.wifarer.sdk.SdkProcess;
import com.lorrenex.sdk.position.wifarer.sdk.ServiceProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class PositionManagerWifiTest {

    /**
     * Scans at cells of stubs/server/data/wifarer.json: near 102 its survey means a dB or two off;
     * at 103, the exit, and at 101 their survey means.
     */
    private static final String[][] SCANS_NEAR_102 = {
            {"02:42:ac:11:00:01", "-74"}, {"02:42:ac:11:00:02", "-60"}, {"02:42:ac:11:00:03", "-73"},
            {"02:42:ac:11:00:05", "-87"}, {"02:42:ac:11:00:06", "-82"}};
    private static final String[][] SCANS_AT_103 = {
            {"02:42:ac:11:00:01", "-73"}, {"02:42:ac:11:00:02", "-78"}, {"02:42:ac:11:00:03", "-66"},
            {"02:42:ac:11:00:04", "-73"}};
    private static final String[][] SCANS_AT_101 = {
            {"02:42:ac:11:00:01", "-58"}, {"02:42:ac:11:00:02", "-75"}, {"02:42:ac:11:00:03", "-74"},
            {"02:42:ac:11:00:06", "-81"}};

    private Application app;
    private WifiManager wifi;
    /**
     * One GPS location with 12 m accuracy, stamped with the current clock in setUp; await hands it
     * to the location manager on each poll.
     */
    private final Location fix = new Location(LocationManager.GPS_PROVIDER);
    /**
     * Only positions whose origin is "Wifarer"; locations from other origins are ignored.
     */
    private final List<FixedLocation> published = new CopyOnWriteArrayList<>();
    /**
     * Counts ProviderState updates that report LOAD_COMPLETE, one per SDK load; located and the
     * restart test wait on this count.
     */
    private final AtomicInteger loads = new AtomicInteger();
    private PositionManager positionManager;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Device.reset();
        // Device and SdkProcess are reset before the PositionManager instance is taken, so each
        // test begins from them afresh.
        SdkProcess.restart();
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Scans need Wi-Fi on; the first results are the ones near cell 102.
        wifi.setWifiEnabled(true);
        scans(SCANS_NEAR_102);
        fix.setLatitude(40.4302);
        fix.setLongitude(-3.70005);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        positionManager = PositionManager.getInstance(app);
        // An identity filter: every location passes unchanged, so the published coordinates are
        // the SDK's own.
        positionManager.setFilterLocation(location -> location);
        positionManager.addObserver((observable, update) -> {
            if (update instanceof FixedLocation && "Wifarer".equals(((FixedLocation) update).origin)) {
                published.add((FixedLocation) update);
            } else if (update instanceof ProviderState && ((ProviderState) update).getState()
                    == SdkInitListener.ProgressState.LOAD_COMPLETE.getValue()) {
                loads.incrementAndGet();
            }
        });
    }

    @After
    public void tearDown() {
        positionManager.stop();
        // The SDK's release, 15 s after the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    }

    /**
     * Only BSSID and level are set, and every other ScanResult field keeps its default. The shadow
     * answers later scans with this list until it is replaced.
     */
    private void scans(String[][] scans) {
        List<ScanResult> results = new ArrayList<>();
        for (String[] scan : scans) {
            ScanResult result = new ScanResult();
            result.BSSID = scan[0];
            result.level = Integer.parseInt(scan[1]);
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
    }

    /**
     * The device's part: GPS fixes for the SDK's start, and once it is loaded the scans that the
     * system runs for any app, whose results reach every receiver.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        TestServer.await(() -> {
            shadowOf(locationManager).simulateLocation(fix);
            // Scans are started only once a load has completed; before that, each poll gives only
            // the location.
            if (loads.get() > 0) wifi.startScan();
            return condition.getAsBoolean();
        });
    }

    /** What the Wi-Fi location provider publishes once the SDK has loaded that many times. */
    private List<LocationEntity> located(int load) throws InterruptedException {
        await(() -> loads.get() == load);
        List<LocationEntity> located = new CopyOnWriteArrayList<>();
        // The list is registered once the load count is reached and gathers every LocationEntity
        // the provider gives from then on.
        ServiceProvider.getLocationProvider().register(located::add);
        return located;
    }

    @Test
    public void wifiScansNearACellComeOutAsAWifarerPositionAtThatCell() throws Exception {
        positionManager.start(app, "garrerex-plaza", 4242, null);
        // Waits for the first Wifarer position; the scans stay the ones near 102 throughout.
        await(() -> !published.isEmpty());

        CellEntity cell = Database.getCellEntity(102);
        FixedLocation position = published.get(0);
        // The position must be cell 102's own latitude and longitude to within 1e-5 degrees, on
        // level 0.
        assertEquals(cell.getLatitude(), position.geoPosition[0], 1e-5);
        assertEquals(cell.getLongitude(), position.geoPosition[1], 1e-5);
        assertEquals(0, position.levelOrdinal);
    }

    @Test
    public void afterTheExitCellAnInsideCellIsLocatedAgain() throws Exception {
        positionManager.start(app, "garrerex-plaza", 4242, null);
        // Waits for the first load, then listens to the provider before the scans change.
        List<LocationEntity> located = located(1);
        scans(SCANS_AT_103);
        // Three sure results at the exit cell take the user outdoors (map 0).
        await(() -> located.stream().anyMatch(location -> location.mapId == 0));
        scans(SCANS_AT_101);
        // Indoors again once the scans match cell 101.
        await(() -> located.stream().anyMatch(location -> location.cellId == 101));
    }

    @Test
    public void loggingModeLogsEveryScanAndLocatesWithTheLoggingLocator() throws Exception {
        // Logging mode writes scan files to external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        positionManager.setWifarerLocationType(WifarerRunnable.LOGGING_MODE);
        positionManager.start(app, "garrerex-plaza", 4242, null);
        File scanLogs = new File(Environment.getExternalStorageDirectory(), "Wifarer/logs/wifi");
        // Needs a published position and, in all, more than one logged line.
        await(() -> !published.isEmpty() && lines(scanLogs) > 1);
        assertTrue(ServiceProvider.getLocationProvider() instanceof LoggingWifiLocator);
    }

    /**
     * Total line count over every file in the directory; an IOException is rethrown unchecked
     * because this runs inside a BooleanSupplier.
     */
    private static int lines(File directory) {
        int lines = 0;
        for (File log : directory.listFiles()) {
            try {
                lines += Files.readAllLines(log.toPath()).size();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return lines;
    }

    @Test
    public void aRestartWithinTheReleaseDelayLocatesAgain() throws Exception {
        positionManager.start(app, "garrerex-plaza", 4242, null);
        await(() -> loads.get() == 1);
        // Stop and start follow the first load at once, well within the 15 s before the SDK's
        // release.
        positionManager.stop();
        positionManager.start(app, "garrerex-plaza", 4242, null);
        // A second LOAD_COMPLETE shows that the SDK loaded again after the restart.
        List<LocationEntity> located = located(2);
        // The first is the provider's last location, given at once on registering.
        await(() -> located.size() > 1);
    }
}
