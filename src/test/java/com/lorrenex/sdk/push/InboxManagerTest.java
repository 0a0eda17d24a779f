/*
 * Drives InboxManager against the test server for one user id: list, mark updated, delete, delete
 * again, then list once more. Callbacks arrive asynchronously and each is logged as an event
 * string, with received messages collected alongside. next waits for the running total of events,
 * so each step starts only after the previous callback. The expected events are three messages
 * received, an update, a delete, then error 700 for the repeated delete, leaving two messages.
 */
package com.lorrenex.sdk.push;

import static org.junit.Assert.assertEquals;

import com.lorrenex.sdk.TestServer;
import com.lorrenex.sdk.error.LorrenexError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class InboxManagerTest {

    /**
     * The user id sent with every call; the server's data gives this user three messages.
     */
    private static final String ANA = "5f0c6d1e-2b7a-4c3e-9d8f-0a1b2c3d4e5f";

    /**
     * Events are kept in callback order, and the whole sequence is compared at the end.
     */
    private final List<String> events = new ArrayList<>();
    private final List<InboxMessage> messages = new ArrayList<>();

    private final InboxMessagesListener listener = new InboxMessagesListener() {
        @Override
        public void onInboxMessagesReceived(List<InboxMessage> received) {
            messages.addAll(received);
            events.add("received");
        }

        @Override
        public void onInboxMessageDeleted(int id) {
            events.add("deleted " + id);
        }

        @Override
        public void onInboxMessageUpdated(int id) {
            events.add("updated " + id);
        }

        @Override
        public void onError(LorrenexError error) {
            events.add("error " + error.getCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * The count is the running total of events, not the number of new ones, so callers pass 1
     * through 5.
     */
    private void next(int count) throws InterruptedException {
        TestServer.await(() -> events.size() == count);
    }

    @Test
    public void readsUpdatesAndDeletesTheUsersMessages() throws Exception {
        InboxManager inbox = new InboxManager(RuntimeEnvironment.getApplication());
        inbox.getMessages(ANA, listener);
        next(1);
        assertEquals(3, messages.size());
        int first = messages.get(0).getId();
        // The send time is UTC, whatever the phone's time zone.
        TimeZone zone = TimeZone.getDefault();
        // A non-UTC default zone shows that getDate does not depend on it. The finally block puts
        // the old default back so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        try {
            assertEquals(Instant.parse(messages.get(0).getSendTime()), messages.get(0).getDate().toInstant());
        } finally {
            TimeZone.setDefault(zone);
        }

        inbox.updateMessage(ANA, first, listener);
        next(2);
        inbox.deleteMessage(ANA, first, listener);
        next(3);
        // Deleting the same id a second time yields error 700 instead of another deleted event.
        inbox.deleteMessage(ANA, first, listener);
        next(4);
        assertEquals(List.of("received", "updated " + first, "deleted " + first, "error 700"), events);

        messages.clear();
        inbox.getMessages(ANA, listener);
        next(5);
        // Of the three messages, the deleted one is gone and the updated one stays.
        assertEquals(2, messages.size());
    }
}
