/*
 * Drives AnalyticsManager's beacon audits against the local test server: each test starts an audit
 * with a 1 ms period, feeds one ranging cycle through Device after a short sleep, and reads back
 * the audit event the server recorded. setUp restarts the SDK against the server, resets the
 * simulated device and notes how many analytics records already exist, so next() reads only this
 * test's events. One test covers an audit tied to a single device, which reports that device's
 * place; the other covers cell audits, with and without a clicked map point.
 */
package com.lorrenex.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.background.BackgroundBeaconTracking;
import com.lorrenex.sdk.background.models.LorrenexDevice;
import com.lorrenex.sdk.maps.MapClickData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Beacon audits with a period of 1 ms: each ranging cycle after it sends the beacons gathered.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerAuditTest {

    private Application app;
    private AnalyticsManager analytics;
    /**
     * Index of the next unread analytics record. The server keeps records across tests in the JVM,
     * so it starts at the count already recorded, and next() advances it by one per event read.
     */
    private int sent;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Device.reset();
        app = RuntimeEnvironment.getApplication();
        analytics = new AnalyticsManager();
        sent = TestServer.records("analytics").length();
    }

    /** The next audit event the server verified and recorded. */
    private JSONObject next() throws Exception {
        // Polls the server until a record past sent exists, then reads it and increments sent, so
        // consecutive calls return consecutive events in order.
        return TestServer.awaitRecords("analytics", recorded -> recorded.length() > sent)
                .getJSONObject(sent++).getJSONObject("event");
    }

    /** A ranging cycle once the audit's period has passed. */
    private static void rangeLater(int... majorMinorRssi) throws InterruptedException {
        // 5 ms is past the 1 ms audit period, so the ranging cycle that follows falls after the
        // period and makes the audit send.
        Thread.sleep(5);
        // Takes exactly six values, major, minor and rssi for each of two beacons; e.g. (1, 3,
        // -74, 1, 1, -60) ranges beacon 1/3 at -74 and beacon 1/1 at -60.
        Device.range(Device.beacon(majorMinorRssi[0], majorMinorRssi[1], majorMinorRssi[2]),
                Device.beacon(majorMinorRssi[3], majorMinorRssi[4], majorMinorRssi[5]));
    }

    @Test
    public void anAuditOnADeviceSendsItsBeaconAtItsPlaceEveryPeriod() throws Exception {
        Recorded<List<LorrenexDevice>> devices = new Recorded<>();
        new BackgroundBeaconTracking(app).getDevices("garrerex-app", devices);
        // Index 2 of the device list served for this app is the device the audit follows; its
        // location is what the event's latitude and longitude carry.
        LorrenexDevice elevator = devices.await().get(2);

        analytics.startBeaconAuditOnDevice(app, 1, elevator);
        assertTrue(analytics.isAuditing());
        rangeLater(1, 3, -74, 1, 1, -60);
        JSONObject event = next();
        assertEquals("BEACON_AUDIT", event.getString("eventType"));
        assertEquals(40.4302, event.getDouble("latitude"), 1e-9);
        assertEquals(-3.6998, event.getDouble("longitude"), 1e-9);
        // Of the two beacons ranged, only minor 3 is reported, so a device audit sends just the
        // followed device's beacon.
        assertEquals(1, event.getJSONObject("data").getJSONArray("devices").length());
        assertEquals("3", event.getJSONObject("data").getJSONArray("devices").getJSONObject(0).getString("minor"));

        rangeLater(1, 3, -70, 2, 2, -60);
        // In the second period the same beacon, now at -70, is what goes out, so each period sends
        // the newer reading.
        assertEquals(-70, next().getJSONObject("data").getJSONArray("devices").getJSONObject(0).getInt("rssi"));
        analytics.stopBeaconAudit();
        assertFalse(analytics.isAuditing());
    }

    @Test
    public void aCellAuditSendsEveryBeaconAtTheClickedPointOrWithoutOne() throws Exception {
        analytics.startBeaconAudit(app, 1);
        rangeLater(1, 1, -60, 1, 2, -70);
        JSONObject event = next();
        assertEquals("BEACON_AUDIT_CELL", event.getString("eventType"));
        // A cell audit with no clicked point leaves latitude out of the event.
        assertFalse(event.has("latitude"));
        assertEquals(2, event.getJSONObject("data").getJSONArray("devices").length());
        analytics.stopBeaconAudit();
        // What a stopped audit gathered and did not send yet is not sent by the next one.
        analytics.startBeaconAudit(app, 60_000);
        rangeLater(1, 3, -74, 1, 1, -60);
        analytics.stopBeaconAudit();

        MapClickData click = new MapClickData();
        // The clicked position, not a device's, is what the event reports as latitude and
        // longitude.
        click.fromJson(new JSONObject("{\"type\":\"map\",\"position\":{\"lat\":40.4303,\"lng\":-3.7001},\"levelOrdinal\":1}"));
        analytics.startBeaconAuditOnPoint(app, 1, click);
        rangeLater(2, 1, -60, 2, 2, -70);
        event = next();
        assertEquals("BEACON_AUDIT_CELL", event.getString("eventType"));
        assertEquals(40.4303, event.getDouble("latitude"), 1e-9);
        assertEquals(-3.7001, event.getDouble("longitude"), 1e-9);
        assertEquals(2, event.getJSONObject("data").getJSONArray("devices").length());
        analytics.stopBeaconAudit();
    }
}
