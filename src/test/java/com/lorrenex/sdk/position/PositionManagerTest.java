package com.lorrenex.sdk.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.bt.BeaconFinder;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.interactions.LorrenexSensor;
import com.lorrenex.sdk.position.qr.QRContent;
import com.lorrenex.sdk.wayfinding.WayfindingManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PositionManager started as the map starts it (HybridIndoorMap.activateLocation), with its filter
 * set as HybridIndoorMap.init sets it; the device plays the beacons, fixes and steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionManagerTest {

    private Application app;
    private PositionManager positions;
    /** What the observers got: FixedLocations and "beat"; states and errors are left out. */
    private final List<Object> published = new CopyOnWriteArrayList<>();
    private int read;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Device.reset();
        app = RuntimeEnvironment.getApplication();
        positions = PositionManager.getInstance(app);
        positions.setFilterLocation(new WayfindingManager().getFilter());
        positions.addObserver((observable, arg) -> {
            if (arg instanceof FixedLocation || "beat".equals(arg)) published.add(arg);
        });
    }

    @After
    public void tearDown() {
        positions.stop();
    }

    /** The next publication (a FixedLocation or "beat"), the device's fixes or beacons running meanwhile. */
    private Object next(Runnable meanwhile) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (published.size() <= read) {
            if (System.currentTimeMillis() > end) fail("nothing published");
            meanwhile.run();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return published.get(read++);
    }

    private Object next() throws InterruptedException {
        return next(() -> { });
    }

    private static void assertAt(Object location, String origin, float lat, float lon, int level) {
        FixedLocation fixed = (FixedLocation) location;
        assertEquals(origin, fixed.origin);
        assertEquals(lat, fixed.geoPosition[0], 1e-5);
        assertEquals(lon, fixed.geoPosition[1], 1e-5);
        assertEquals(level, fixed.levelOrdinal);
    }

    @Test
    public void aRangedBeaconIsPublishedAtItsSensorsPlaceAndLevel() throws Exception {
        positions.start(app, "garrerex-plaza", 4242, null);
        TestServer.await(() -> BeaconFinder.getInstance(app).findNotifier("BTPositionManager") && Device.ranging());

        // 2/2 is heard louder but below its threshold of -70; 1/1 passes its -75.
        Device.range(Device.beacon(2, 2, -71), Device.beacon(1, 1, -74));
        assertAt(next(), "Beacon", 40.4302f, -3.7003f, 0);
    }

    @Test
    public void gpsFixesOutsideTheVenueArePublishedWhenStartedOffTheMainThread() throws Exception {
        // As Interactions.start runs it from a network callback's thread, which has no looper.
        Thread starter = new Thread(() -> positions.start(app, "garrerex-plaza", 4242, null));
        starter.start();
        starter.join();

        // Walking north 90 m from the venue, 2 m between fixes, one fix every 2 s of the device's clock.
        double[] lat = {40.4313};
        FixedLocation location = (FixedLocation) next(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            lat[0] += 0.00002;
            shadowOf(Device.location()).simulateLocation(Device.fix(LocationManager.GPS_PROVIDER, lat[0], -3.70005, 8, 0));
        });
        assertEquals("GPS", location.origin);
        assertEquals(40.4314, location.geoPosition[0], 0.0005);
        assertEquals(-3.70005f, location.geoPosition[1], 1e-5);
    }

    @Test
    public void aMoreAccurateGpsFixReplacesALessAccurateOne() throws Exception {
        positions.start(app, "garrerex-plaza", 4242, null);
        positions.update(new FixedLocation(Device.fix(LocationManager.GPS_PROVIDER, 40.4313, -3.70005, 20, 0)));
        assertAt(next(), "GPS", 40.4313f, -3.70005f, 0);

        // 35 m north, 3 m accurate, while the 20 m fix is still valid.
        positions.update(new FixedLocation(Device.fix(LocationManager.GPS_PROVIDER, 40.43161, -3.70005, 3, 0)));
        positions.forceNextLocation();
        Object location = next();
        while ("beat".equals(location)) location = next();
        assertAt(location, "GPS", 40.43161f, -3.70005f, 0);
    }

    @Test
    public void aNewRouteLeavesNoStretchOfTheLastOneToSnapTo() throws Exception {
        WayfindingManager wayfinding = new WayfindingManager();
        positions.setFilterLocation(wayfinding.getFilter());
        Recorded<String> upstairs = new Recorded<>();
        wayfinding.getPathFromTo("garrerex-plaza", 40.4302f, -3.7003f, 0, 40.43032f, -3.7003f, 1, upstairs);
        upstairs.await();
        Recorded<String> alongTheHall = new Recorded<>();
        wayfinding.getPathFromTo("garrerex-plaza", 40.4302f, -3.7003f, 0, 40.4302f, -3.6998f, 0, alongTheHall);
        alongTheHall.await();
        positions.start(app, "garrerex-plaza", 4242, null);

        // On level 1, which only the first route crossed.
        positions.update(new FixedLocation(40.43025f, -3.70025f, 1));
        assertAt(next(), "user", 40.43025f, -3.70025f, 1);
    }

    @Test
    public void aWifiStartThatFailsIsReportedToTheObservers() throws Exception {
        // Without Play services, as here, the Wi-Fi SDK cannot start.
        List<LorrenexError> errors = new CopyOnWriteArrayList<>();
        positions.addObserver((observable, arg) -> {
            if (arg instanceof LorrenexError) errors.add((LorrenexError) arg);
        });
        positions.start(app, "garrerex-plaza", 4242, null);
        TestServer.await(() -> errors.stream().anyMatch(error -> error.getDescription().contains("Unable to start wifi IPS")));
    }

    @Test
    public void theLowestValidOriginIsPublishedWhenForcedWalkingOrFromAQRCode() throws Exception {
        positions.start(app, "garrerex-plaza", 4242, null);

        // The first location after start is forced out, though nobody walks.
        positions.update(new FixedLocation(40.4303f, -3.7001f, 1));
        assertAt(next(), "user", 40.4303f, -3.7001f, 1);

        // "QR" comes before "user" and goes out while standing still.
        QRContent code = new QRContent();
        code.fromJSON(new JSONObject("{\"type\":\"Checkpoint\",\"latitude\":40.4304,\"longitude\":-3.6999,\"levelOrdinal\":0}"));
        positions.update(new FixedLocation(code));
        assertAt(next(), "QR", 40.4304f, -3.6999f, 0);

        // "GPS" comes before "QR", but standing still gives only a beat...
        positions.update(new FixedLocation(Device.fix(LocationManager.GPS_PROVIDER, 40.4313, -3.70005, 8, 0)));
        assertEquals("beat", next());

        // ...while a step half a beat later lets the next one out: "Beacon" comes first of all.
        Thread.sleep(1500);
        Device.step();
        positions.update(new FixedLocation(new LorrenexSensor(new JSONObject(
                "{\"name\":\"Entrada oeste\",\"latitude\":40.4302,\"longitude\":-3.7003,\"level\":0}")), -60));
        assertAt(next(), "Beacon", 40.4302f, -3.7003f, 0);
    }
}
