/*
 * Fetches locations from a server on a background thread and publishes each result to the
 * registered consumers. The constructor starts LocatorThread at once. Each round the thread
 * fetches, passes the result to publishToAll and sleeps for what is left of the refresh period,
 * until an interrupt or any exception ends the loop. A null result republishes the last result,
 * and every third null since the last fallback broadcasts ACTION_SERVER_LOCATOR_FALLBACK instead.
 * The thread writes latestLocation and callers read it, so access to it goes through this object's
 * monitor.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;
import com.lorrenex.sdk.position.wifarer.sdk.internal.api.ServerRequestFactory;

public class ServerLocatorProvider extends LocationProvider {

    public static final String ACTION_SERVER_LOCATOR_FALLBACK = "com.wifarer.SERVER_LOCATOR_FALLBACK";

    private static final String TAG = ServerLocatorProvider.class.getSimpleName();

    private static final int MAX_NUMBER_OF_RETRIES = 2;

    private final Context context;

    private final InitLocationState.Locator locator;

    /**
     * Starts as the NULL placeholder, so a consumer registered before the first fetch receives
     * that.
     */
    private LocationEntity latestLocation = LocationEntity.NULL;

    private LocatorThread locatorThread;

    /**
     * Counts null results since the last fallback broadcast; a successful result does not reset
     * it.
     */
    private int numberOfAttempts = 0;

    public ServerLocatorProvider(Context context,
                                 InitLocationState initLocationState,
                                 InitLocationState.Locator locator) {
        super(context, initLocationState);
        this.locator = locator;
        this.context = context.getApplicationContext();
        // Fetching begins here, before any consumer is registered; start is only called from the
        // constructor, so once stopped this provider does not fetch again.
        start();
    }

    @Override
    public void register(LocationConsumer consumer) {
        super.register(consumer);
        if (latestLocation != null) {
            publishTo(consumer, latestLocation);
        }

    }

    @Override
    public void unregister(LocationConsumer consumer) {
        super.unregister(consumer);
        if (noConsumers()) {
            stop();
        }
    }

    @Override
    public void unregisterAll() {
        super.unregisterAll();
        stop();
    }

    @Override
    public void publishToAll(LocationEntity location) {
        if (location == null) {
            // Example: from 0, the first null makes it 1 and republishes, and the second makes it
            // 2 and republishes; the third finds 2 not below 2, so it broadcasts the fallback and
            // resets to 0.
            if (numberOfAttempts < MAX_NUMBER_OF_RETRIES) {
                numberOfAttempts = numberOfAttempts + 1;
                super.publishToAll(getLastResult());
            } else {
                broadcastFallback();
                numberOfAttempts = 0;
            }
            return;
        }
        // Locked because getLastResult and clearLastResult run on other threads while this runs on
        // LocatorThread.
        synchronized (this) {
            this.latestLocation = location;
        }
        super.publishToAll(location);
    }

    private void broadcastFallback() {
        Intent intent = new Intent();
        intent.setAction(ACTION_SERVER_LOCATOR_FALLBACK);

        context.sendBroadcast(intent);
    }

    private void start() {
        if (locatorThread != null) {
            return;
        }
        locatorThread = new LocatorThread(locator);
        locatorThread.start();
    }

    /**
     * Synchronized because both consumer threads and LocatorThread call it, the thread doing so
     * when its loop ends.
     */
    private synchronized void stop() {
        if (locatorThread == null) {
            return;
        }
        // Interrupting wakes a pending sleep with InterruptedException, which the catch in run
        // absorbs before the loop exits.
        locatorThread.cancel();
        locatorThread = null;
    }

    @Override
    public synchronized LocationEntity getLastResult() {
        return latestLocation;
    }

    @Override
    public synchronized void clearLastResult() {
        latestLocation = LocationEntity.NULL;
    }

    private class LocatorThread extends Thread {

        private static final int SECONDS_TO_MILLIS = 1000;

        private final InitLocationState.Locator locator;

        private final long refresh;

        public LocatorThread(InitLocationState.Locator locator) {
            super(LocatorThread.class.getSimpleName());

            this.locator = locator;
            // refresh is configured in seconds, e.g. 30 becomes 30000 ms.
            this.refresh = locator.refresh * SECONDS_TO_MILLIS;
        }

        private synchronized void cancel() {
            interrupt();
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            try {
                while (!isInterrupted()) {
                    final long start = SystemClock.elapsedRealtime();

                    LocationEntity location = ServerRequestFactory.fetchServerLocatorData(locator);
                    ServerLocatorProvider.this.publishToAll(location);

                    final long timeSpent = SystemClock.elapsedRealtime() - start;
                    // Keeps a fixed period: with refresh 30000 ms and a fetch taking 1200 ms it
                    // sleeps 28800 ms; a fetch slower than refresh starts the next one at once.
                    if (refresh > timeSpent) {
                        Thread.sleep(refresh - timeSpent);
                    }
                }
            } catch (Exception e) {
                // noop
            }
            // Runs after an interrupt or any fetch exception, clearing locatorThread so that a
            // later stop call does nothing.
            ServerLocatorProvider.this.stop();
        }
    }
}
