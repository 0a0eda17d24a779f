/*
 * Tests PushMessagingService under Robolectric. It checks which messages are shown as
 * notifications and which are broadcast to the receiver that PushManager.startPushService
 * registers. It also checks that alive pings reach the test server, that nothing arrives after
 * stopPushService, and that tapping an older notification re-sends that notification's message.
 * Messages are built from Bundles: keys starting with gcm.notification form the notification part
 * of a Firebase RemoteMessage, and other keys are data. The last test registers a user, then
 * checks that onNewToken sends a registration with the new token for that user.
 */
package com.lorrenex.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lorrenex.sdk.Recorded;
import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.auth.UserManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    private Application app;
    private final List<LorrenexMessage> received = new ArrayList<>();
    /**
     * Collects the LorrenexMessage extra of each broadcast, in arrival order.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add((LorrenexMessage) intent.getSerializableExtra(PushMessagingService.MESSAGE));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is a runtime permission on recent Android, so it is granted here for
        // notifications to be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Takes alternating keys and values; an odd count would index past the end of the array.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    @Test
    public void messagesAreShownAndBroadcastToTheStartedPushServiceAndDataMessagesPingAlive() throws Exception {
        // The ping count before the test, so the later check counts only new pings.
        int alive = TestServer.records("alive").length();
        PushManager pushManager = new PushManager();
        pushManager.startPushService(app, receiver);
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);

        service.onMessageReceived(message("gcm.notification.title", "Rebajas", "gcm.notification.body", "Hoy", "campaignId", "c1"));
        service.onMessageReceived(message("trackingId", "t1"));
        // Broadcasts arrive asynchronously, so the test waits until both messages are in.
        TestServer.await(() -> received.size() == 2);

        // Only the message with a title is shown; the data-only message adds no notification.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        assertEquals("Rebajas", received.get(0).title);
        assertEquals("c1", received.get(0).data.get("campaignId"));
        assertEquals("t1", received.get(1).data.get("trackingId"));
        // One ping from startPushService, one from the data message.
        TestServer.await(() -> count("alive") == alive + 2);

        pushManager.stopPushService(app, receiver);
        service.onMessageReceived(message("trackingId", "t2"));
        // Idling the main looper flushes any pending broadcast, so the count of 2 is final: the
        // message sent after stopPushService never reaches the receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
    }

    @Test
    public void tappingAnEarlierNotificationBroadcastsItsOwnMessage() throws Exception {
        PushManager pushManager = new PushManager();
        pushManager.startPushService(app, receiver);
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(message("gcm.notification.title", "Rebajas", "campaignId", "c1"));
        Thread.sleep(5);
        service.onMessageReceived(message("gcm.notification.title", "Cierre", "campaignId", "c2"));

        for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Only the notification titled Rebajas has its content intent sent.
            if ("Rebajas".equals(shown.extras.getString(Notification.EXTRA_TITLE))) shown.contentIntent.send();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Three broadcasts: two on arrival and one from the tap. The third carries c1, not the
        // newer c2, so each notification holds its own message.
        assertEquals(3, received.size());
        assertEquals("c1", received.get(2).data.get("campaignId"));
    }

    @Test
    public void aNewTokenIsRegisteredForTheRegisteredUser() throws Exception {
        Recorded<String> registered = new Recorded<>();
        new UserManager().registerUserData(app, "luis", "garrerex-plaza", registered);
        // Waits until registration has reported back, so the user is known before the token
        // changes.
        registered.await();

        Robolectric.setupService(PushMessagingService.class).onNewToken("fresh-token");
        // The new token's registration is asynchronous, so the test waits for the newest record to
        // contain it before checking the client id.
        TestServer.await(() -> lastRegistration().contains("fresh-token"));
        assertEquals(true, lastRegistration().contains("\"clientId\":\"luis\""));
    }

    /**
     * Turns checked exceptions into AssertionError, so this can be used inside an await lambda.
     */
    private static int count(String kind) {
        try {
            return TestServer.records(kind).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the newest registration record as a JSON string; an empty record list would make the
     * index -1 and fail the test.
     */
    private static String lastRegistration() {
        try {
            JSONArray registrations = TestServer.records("registrations");
            return registrations.getJSONObject(registrations.length() - 1).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
