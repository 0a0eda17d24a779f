/*
 * Tests BackgroundBeaconTracking against the test server: tracking is started for an app, Device
 * feeds ranged beacons, and the reactions the server was asked to trigger are read back and
 * compared with what the listener was told. A reaction fires only when its device's beacon is
 * inside the range band the reaction asks for, and at most once a minute, with the last time kept
 * in the default shared preferences. The last test reads, adds and modifies devices with the token
 * a UserManager login returns.
 */
package com.lorrenex.sdk.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.auth.UserManager;
import com.lorrenex.sdk.background.models.LorrenexDevice;
import com.lorrenex.sdk.bt.BeaconFinder;
import com.lorrenex.sdk.position.PositionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BackgroundBeaconTrackingTest {

    /**
     * Prefix of a device's BT key, which then ends with major and minor, as in KEY + "2:2".
     */
    private static final String KEY = "3f6b2a108c4d4e5f9a7b1c2d3e4f5a6b:";

    private Application app;
    private BackgroundBeaconTracking tracking;
    /**
     * Copy-on-write because the SDK may call the listener on another thread while the test reads
     * the list.
     */
    private final List<String> discovered = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Device.reset();
        app = RuntimeEnvironment.getApplication();
        tracking = new BackgroundBeaconTracking(app);
    }

    private void startTracking() throws InterruptedException {
        assertFalse(tracking.isTrackingStarted());
        tracking.start(app, "garrerex-app", discovered::add);
        // start can finish asynchronously; waiting until tracking reports started and Device is
        // ranging ensures later range calls are seen.
        TestServer.await(() -> tracking.isTrackingStarted() && Device.ranging());
    }

    /** The reactions the server was asked to trigger since the given count, as sorted "reaction device". */
    private static List<String> triggered(int since, int count) throws Exception {
        // Waits until at least count new records exist, then returns all records since, sorted so
        // sending order does not matter; any extra record makes the caller's equality check fail.
        JSONArray records = TestServer.awaitRecords("reactions", recorded -> recorded.length() >= since + count);
        List<String> triggered = new ArrayList<>();
        for (int i = since; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            triggered.add(record.getString("reaction_id") + " " + record.getString("device_id"));
        }
        Collections.sort(triggered);
        return triggered;
    }

    @Test
    public void aBeaconNearItsDeviceTriggersTheReactionAndTellsTheListener() throws Exception {
        startTracking();
        int since = TestServer.records("reactions").length();
        // Positioning started and stopped meanwhile leaves the shared BeaconFinder ranging.
        PositionManager positions = PositionManager.getInstance(app);
        positions.start(app, "garrerex-plaza", 4242, null);
        // Waiting for positioning's notifier on the shared finder before stop means the check
        // below covers stopping positioning while tracking still ranges.
        TestServer.await(() -> BeaconFinder.getInstance(app).findNotifier("BTPositionManager"));
        positions.stop();

        // d-501 at 2 m: r-welcome wants it NEAR (under 3 m).
        Device.range(Device.beacon(1, 1, -65));
        assertEquals(List.of("r-welcome d-501"), triggered(since, 1));
        assertEquals(List.of("r-welcome"), discovered);
        tracking.stop();
        assertFalse(tracking.isTrackingStarted());
    }

    @Test
    public void eachReactionTriggersInsideItsRangeBandAtMostOncePerMinute() throws Exception {
        startTracking();
        int since = TestServer.records("reactions").length();

        // d-501 at 3.2 m is past NEAR; d-505 at 8.9 m past FAR (6 m), d-503 at 8.9 m within VERY FAR (9 m).
        Device.range(Device.beacon(1, 1, -69), Device.beacon(2, 2, -78), Device.beacon(1, 3, -78));
        // d-505 at 5.6 m is within FAR.
        Device.range(Device.beacon(2, 2, -74));
        // Both again within the minute: nothing.
        Device.range(Device.beacon(2, 2, -74), Device.beacon(1, 3, -78));
        // One trigger per reaction: in the first cycle d-501 and d-505 are outside their bands and
        // only d-503 fires r-alert, the second fires r-cafe, and the third repeats both within the
        // minute and adds none.
        assertEquals(List.of("r-alert d-503", "r-cafe d-505"), triggered(since, 2));
        assertEquals(List.of("r-alert", "r-cafe"), discovered);

        // r-cafe last raised 61 s ago.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("last_time_raised_r-cafe", System.currentTimeMillis() - 61_000).commit();
        // With r-cafe's last time set 61 s back, only r-cafe fires again; r-alert is still inside
        // its minute.
        Device.range(Device.beacon(2, 2, -74), Device.beacon(1, 3, -78));
        assertEquals(List.of("r-alert d-503", "r-cafe d-505", "r-cafe d-505"), triggered(since, 3));
    }

    @Test
    public void devicesAreReadAddedAndModifiedWithTheUsersToken() throws Exception {
        Recorded<String> login = new Recorded<>();
        new UserManager().loginUser("ana@garrerex.test", "ana-pass-1", login);
        String token = login.await();

        Recorded<List<LorrenexDevice>> devices = new Recorded<>();
        tracking.getDevices("garrerex-app", devices);
        // Index 4 is the device whose beacon is 2/2.
        LorrenexDevice cafe = devices.await().get(4);
        assertEquals(KEY + "2:2", cafe.getBTKey());

        LorrenexDevice added = new LorrenexDevice();
        added.name = "Salida norte";
        added.type = "beacon";
        added.location = new double[]{40.43044, -3.70005};
        Recorded<Boolean> add = new Recorded<>();
        // The new device carries no id, only name, type and location.
        tracking.addDevice(added, "garrerex-app", token, add);
        assertTrue(add.await());

        cafe.name = "Cafe Alto terraza";
        Recorded<Boolean> modify = new Recorded<>();
        tracking.modifyDevice(cafe, "garrerex-app", token, modify);
        assertTrue(modify.await());

        Recorded<Boolean> refused = new Recorded<>();
        // A token the server refuses answers false through onDataReady rather than an error.
        tracking.modifyDevice(cafe, "garrerex-app", "not-a-token", refused);
        assertFalse(refused.await());
    }
}
