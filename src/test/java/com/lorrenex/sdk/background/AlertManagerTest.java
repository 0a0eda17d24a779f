/*
 * Follows AlertManager through one alert: harvesting starts, a ranged beacon and a location fix
 * are gathered, confirmHarvestDataForAlert sends a trigger request with validate 1 and answers
 * whether anything was harvested, sendAlert sends the data with validate 0, and
 * clearHarvestDataForAlert empties the harvest. Each request is read back from the server's
 * reactions records in the order sent.
 */
package com.lorrenex.sdk.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;

import com.lorrenex.sdk.Device;
import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertManagerTest {

    /** The next trigger request the server got after the given count. */
    private static JSONObject request(int index) throws Exception {
        // The index is absolute into the reactions records, so callers pass the count seen before
        // the test plus the step number.
        return TestServer.awaitRecords("reactions", recorded -> recorded.length() > index)
                .getJSONObject(index).getJSONObject("request");
    }

    @Test
    public void theHarvestedBeaconsAndFixConfirmAndSendTheAlertUntilCleared() throws Exception {
        TestServer.start();
        Device.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The device kept a network fix from 30 s ago.
        shadowOf(Device.location()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                Device.fix(LocationManager.NETWORK_PROVIDER, 40.4302, -3.6998, 25, 30));
        // Records from earlier tests stay on the server; sent marks where this test's requests
        // begin.
        int sent = TestServer.records("reactions").length();

        AlertManager alerts = new AlertManager();
        // Harvesting has to begin before the ranging below, or the beacon would not be gathered.
        alerts.startHarvestDataForAlert(app);
        // d-503 at 5.6 m: within r-alert's VERY FAR.
        Device.range(Device.beacon(1, 3, -74));
        Recorded<Boolean> confirmed = new Recorded<>();
        alerts.confirmHarvestDataForAlert("r-alert", confirmed);
        assertTrue(confirmed.await());
        JSONObject confirm = request(sent);
        assertEquals("r-alert", confirm.getString("source"));
        // validate 1 marks the confirmation; the alert sent later carries 0.
        assertEquals(1, confirm.getInt("validate"));
        assertEquals(40.4302, confirm.getJSONObject("location").getDouble("lat"), 1e-9);
        assertEquals(-3.6998, confirm.getJSONObject("location").getDouble("lon"), 1e-9);
        JSONArray devices = confirm.getJSONArray("devices");
        assertEquals(1, devices.length());
        assertEquals("3", devices.getJSONObject(0).getString("minor"));

        // A live GPS fix, more accurate than the kept one, goes out with the alert.
        shadowOf(Device.location()).simulateLocation(Device.fix(LocationManager.GPS_PROVIDER, 40.43021, -3.69981, 5, 0));
        // Idling the main looper delivers the simulated fix to the SDK before sendAlert reads it.
        shadowOf(Looper.getMainLooper()).idle();
        alerts.sendAlert("r-alert");
        JSONObject alert = request(sent + 1);
        assertEquals(0, alert.getInt("validate"));
        // 40.43021 is the GPS fix's latitude, not the kept network fix's 40.4302, so the live,
        // more accurate fix is the one sent.
        assertEquals(40.43021, alert.getJSONObject("location").getDouble("lat"), 1e-9);
        assertEquals(1, alert.getJSONArray("devices").length());

        alerts.clearHarvestDataForAlert();
        Recorded<Boolean> empty = new Recorded<>();
        alerts.confirmHarvestDataForAlert("r-alert", empty);
        // With nothing harvested the confirmation answers false, yet a request with an empty
        // devices list still reaches the server.
        assertFalse(empty.await());
        assertEquals(0, request(sent + 2).getJSONArray("devices").length());
    }
}
