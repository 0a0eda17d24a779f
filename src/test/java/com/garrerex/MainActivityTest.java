/*
 * Checks that MainActivity, started or re-opened with an intent carrying campaignId and trackingId
 * extras, sends one PUSH_OPENED analytics event that the server records as signature-verified.
 * setUp starts the server and registers USER through NemoModule, waiting for the promise to
 * resolve, so each event can be checked against that clientId. Each test counts the analytics
 * records before it acts, then waits for exactly one more, so it never needs an empty server.
 */
package com.garrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorrenex.sdk.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * MainActivity opened from a push: the PUSH_OPENED event the analytics host records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReactActivity.class, ShadowReactActivity.ShadowAppCompatDrawableManager.class},
        instrumentedPackages = {"com.facebook.react", "androidx.appcompat"})
public class MainActivityTest {

    // Registered in setUp; every PUSH_OPENED event is expected to carry it as clientId.
    private static final String USER = "5f0c6d1e-2b7a-4c3e-9d8f-0a1b2c3d4e5f";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The user registers through NemoModule, as the app's JS does after login.
        Promise promise = mock(Promise.class);
        new NemoModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .registerUserData(USER, "garrerex-plaza", promise);
        // Blocks until registerUserData resolves, so registration has finished before any test
        // builds the activity.
        NemoModuleTest.settled(promise, true);
    }

    // A null campaignId still puts the key, with a null value, so the second test's push has no
    // campaign.
    private static Intent push(String campaignId, String trackingId) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("campaignId", campaignId).putExtra("trackingId", trackingId);
    }

    // The predicate asks for exactly count records. The newest, at index count - 1, is the event:
    // with before = 3, count is 4 and index 3 is read.
    private static JSONObject awaitEvent(int count) throws Exception {
        JSONObject record = TestServer.awaitRecords("analytics", recorded -> recorded.length() == count)
                .getJSONObject(count - 1);
        assertTrue(record.getBoolean("signature_verified"));
        return record.getJSONObject("event");
    }

    @Test
    public void openingFromAPushSendsASignedPushOpenedEventForTheUser() throws Exception {
        int before = TestServer.records("analytics").length();
        // Only create() runs, so the event, the flag and the permission request must all come from
        // onCreate's path.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, push("camp-1", "track-1")).create().get();

        JSONObject event = awaitEvent(before + 1);
        assertEquals("PUSH_OPENED", event.getString("eventType"));
        assertEquals(USER, event.getString("clientId"));
        assertEquals("camp-1", event.getJSONObject("data").getString("campaignId"));
        assertEquals("track-1", event.getJSONObject("data").getString("trackingId"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("IS_FROM_PUSH", false));
        // MainActivity asks for POST_NOTIFICATIONS, and it is the first of the last requested
        // permissions.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aPushArrivingWhileOpenSendsTheEventAndAPlainStartSendsNone() throws Exception {
        int before = TestServer.records("analytics").length();
        // A plain start with no push extras; create() alone must send no event.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).create();
        controller.newIntent(push(null, "track-2"));

        JSONObject event = awaitEvent(before + 1);
        assertEquals("track-2", event.getJSONObject("data").getString("trackingId"));
        // Exactly one new record means the plain start added none and only the new intent's push
        // counted.
        assertEquals(before + 1, TestServer.records("analytics").length());
        // A push through onNewIntent sends the event but leaves IS_FROM_PUSH unset, unlike a push
        // at creation.
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(controller.get()).contains("IS_FROM_PUSH"));
    }
}
