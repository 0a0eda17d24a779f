/*
 * Stores analytics events in the analytics database and uploads them from a background thread.
 * Events from trackEvent, trackCustomEvent, addEvent and consume all reach the private addEvent,
 * which stamps the cached user id and the current accessibility flag and inserts the event with a
 * venue id. The constructor starts a HandlerThread whose postTask uploads after one minute and
 * then reschedules itself every minute until release. upload moves the next run to now.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import com.lorrenex.sdk.position.wifarer.locate.LocationConsumer;
import com.lorrenex.sdk.position.wifarer.locate.LocationEntity;
import com.lorrenex.sdk.position.wifarer.locate.SelfReportingLocationProvider;
import com.lorrenex.sdk.position.wifarer.sdk.ServiceProvider;
import com.lorrenex.sdk.position.wifarer.sdk.Wifarer;
import com.lorrenex.sdk.position.wifarer.sdk.internal.api.ServerRequestFactory;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.WFSubContent;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnalyticsManager implements LocationConsumer {

    private static final String TAG = "AnalyticsManager";

    private static final long ONE_MINUTE = TimeUnit.MINUTES.toMillis(1);
    private static final int EVENT_NAME_MAX_LENGTH = 16;

    private final SharedPreferences preferences;
    private final long user;

    private final AtomicBoolean isRunning = new AtomicBoolean(true);

    private final Handler postHandler;
    private final Runnable postTask = new Runnable() {
        @Override
        public void run() {
            AnalyticsManager.this.post();

            if (isRunning.get()) {
                postHandler.postDelayed(this, ONE_MINUTE);
            }
        }
    };

    public AnalyticsManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Read once here, so a wifarerId saved to preferences later is not seen by this instance;
        // with no saved value it is 0.
        user = getUserId();

        final HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        postHandler = new Handler(thread.getLooper());
        postHandler.postDelayed(postTask, ONE_MINUTE);
    }

    private long getUserId() {
        final long savedUser = preferences.getLong("wifarerId", 0);
        return savedUser;
    }

    public void trackEvent(@AnalyticsEntity.EventType int eventType, String value1, String value2) {
        final LocationEntity loc = ServiceProvider.getLocationProvider().getLastResult();
        addEvent(new AnalyticsEntity(eventType, loc, value1, value2));
    }

    public void trackEvent(@AnalyticsEntity.EventType int eventType, String value1, WFSubContent content) {
        final LocationEntity loc = ServiceProvider.getLocationProvider().getLastResult();
        addEvent(new AnalyticsEntity(eventType, loc, value1, String.valueOf(content.getId())));
    }

    public void trackCustomEvent(String event, AnalyticsCmsObject object) {
        // Names of up to 16 characters pass; a 17-character name throws before any location is
        // read or any event is stored.
        if (event.length() > EVENT_NAME_MAX_LENGTH) {
            throw new IllegalArgumentException("Length of analytics event name exceeds the limit of " + EVENT_NAME_MAX_LENGTH + " characters");
        }

        final LocationEntity loc = ServiceProvider.getLocationProvider().getLastResult();
        addEvent(new AnalyticsEntity(AnalyticsEntity.TYPE_CUSTOM, loc, event, String.valueOf(object.getId())));
    }

    public void addEvent(AnalyticsEntity event) {
        final long venueId = Wifarer.getActiveState().getVenueId();
        addEvent(event, venueId);
    }

    @Override
    public void consume(final LocationEntity locationEntity) {
        if (!Wifarer.isVenueInitialized()) {
            return;
        }
        final long pointVenue = Database.getMap(locationEntity.mapId).getVenueId();
        boolean isSelfReporting = ServiceProvider.getLocationProvider() instanceof SelfReportingLocationProvider;
        // Location events are stored only for points whose map belongs to the initialized venue,
        // and never while a self-reporting provider supplies positions.
        if (Wifarer.getInitState().getVenueId() == pointVenue && !isSelfReporting) {
            addEvent(new AnalyticsEntity(AnalyticsEntity.TYPE_LOCATION, locationEntity, "", ""), pointVenue);
        }
    }

    public void release() {
        // Cleared before the callbacks are removed so that a postTask already running on the
        // handler thread does not post itself again.
        isRunning.set(false);
        if (postTask != null) {
            postHandler.removeCallbacks(postTask);
        }
        // stops looping thread
        postHandler.getLooper().quit();
    }

    public void upload() {
        if (postTask != null) {
            // Removing the pending run first keeps one chain: the immediate run reschedules itself
            // a minute later, so two chains are not left running.
            postHandler.removeCallbacks(postTask);
            postHandler.post(postTask);
        }
    }

    private void addEvent(AnalyticsEntity event, long venueId) {
        event.setUser(user);
        event.setAccessibility(getAccessibilityValue());

        Database.getAnalyticsDatabase().insert(event, venueId);
    }

    private void post() {
        try {
            // Exceptions are caught so postTask still reaches its rescheduling step, and the next
            // upload is attempted a minute later.
            ServerRequestFactory.postAnalytics();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private String getAccessibilityValue() {
        return preferences.getBoolean("user_accessibility", false) ? "1" : "0";
    }
}
