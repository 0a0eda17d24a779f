/*
 * Singleton that merges fixes from the beacon, GPS and Wifarer providers and republishes them to
 * observers on a fixed beat. Providers push fixes through update, which keeps at most one per
 * origin in a TreeMap guarded by lock. A daemon Timer started by start takes the earliest-keyed
 * fix that is still valid every 3000 ms, passes it through the optional filter and publishes it on
 * a new thread. A fix is published only while the step detector reports walking, after
 * forceNextLocation, or when it comes from a QR code; otherwise the beat publishes the string
 * "beat". Provider state and errors go straight to observers through the same notifyChanged path.
 */
package com.lorrenex.sdk.position;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.bt.BTPositionManager;
import com.lorrenex.sdk.position.gps.GPSPositionManager;
import com.lorrenex.sdk.position.step.StepDetector;
import com.lorrenex.sdk.position.wifarer.WifarerWrapper;

import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * This is a singleton that notifies observers with a FixedLocation, the string "beat", a
 * ProviderState or a LorrenexError.
 */
public class PositionManager extends Observable {
    /**
     * intervalo en milisegundos entre cada publicacion de localizacion
     */
    private static final int BEAT_TIME = 3000;

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static PositionManager positionManager;
    private final BTPositionManager btPositionManager;
    private final StepDetector stepDetector;
    private FilterPosition filter;
    private Timer timerThread;
    private LorrenexLogger logger;
    private final WifarerWrapper wifarerWrapper;

    /**
     * Holds one fix per origin string. Iteration follows the order of the String keys, not
     * FixedLocation.compareTo: with uppercase ASCII keys "Beacon" comes before "GPS", then "QR",
     * then "Wifarer", and the lowercase "user" sorts after them all.
     */
    private final TreeMap<String, FixedLocation> locations;
    private final Object lock = new Object();
    /**
     * Set by forceNextLocation and cleared when the next fix is published; it is read and written
     * under forceLock.
     */
    private boolean forceLocation;
    private final Object forceLock = new Object();
    private final Object notifyLock = new Object();

    /**
     * Passed to WifarerWrapper at start, and changeable only while stopped.
     */
    private int wifarerLocationType = 0;

    private GPSPositionManager gpsPositionManager;

    private PositionManager(Context context) {
        this.btPositionManager = new BTPositionManager(context);
        LorrenexConfig gpsConfig = ConfigManager.getInstance().getConfig(ConfigParam.GPS);
        // The GPS manager exists only when the GPS config has no error and its value is true,
        // which is why every later use of gpsPositionManager checks for null.
        if (gpsConfig.getError() == null)
            if ((Boolean) gpsConfig.getConfig())
                this.gpsPositionManager = new GPSPositionManager(context);
        this.wifarerWrapper = new WifarerWrapper(context);
        this.stepDetector = new StepDetector();
        this.locations = new TreeMap<>();
    }

    public static PositionManager getInstance(Context context) {
        if (positionManager == null) {
            positionManager = new PositionManager(context);
            // The back references are set after the constructor returns, so each provider is
            // handed the finished instance.
            positionManager.btPositionManager.setPositionManager(positionManager);
            if (positionManager.gpsPositionManager != null)
                positionManager.gpsPositionManager.setPositionManager(positionManager);
            positionManager.logger = new LorrenexLogger();
            positionManager.wifarerWrapper.setPositionManager(positionManager);
        }
        return positionManager;
    }

    public void setFilterLocation(FilterPosition filter) {
        this.filter = filter;
    }

    public void start(final Context context, String identifier, long wifarerVenueId, Location locationFromBeacon) {
        if (this.timerThread == null) {
            // Timer(true) runs as a daemon thread, so it won't keep the process alive; a non-null
            // timer also marks the manager as started.
            this.timerThread = new Timer(true);
            // Raises the force flag so the first beat publishes a fix even if the user isn't
            // walking.
            forceNextLocation();
            this.timerThread.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    FixedLocation locationToPublish = null;
                    synchronized (PositionManager.this.lock) {
                        // An expired head entry is removed and the loop retries the next key, so
                        // it stops at the first valid fix or at an empty map; for example, an
                        // expired Beacon entry is dropped and a valid GPS one is chosen.
                        while (locationToPublish == null && !PositionManager.this.locations.isEmpty()) {
                            Map.Entry<String, FixedLocation> firstEntry = PositionManager.this.locations.firstEntry();
                            if (firstEntry != null) {
                                FixedLocation firstLocation = firstEntry.getValue();
                                if (firstLocation.isStillValid()) {
                                    locationToPublish = firstLocation;
                                } else {
                                    PositionManager.this.locations.remove(firstEntry.getKey());
                                }
                            }
                        }
                    }

                    // When no valid fix remains, nothing is published on this beat, not even the
                    // string "beat".
                    if (locationToPublish != null) {
                        // With no filter set, the location goes out as it is.
                        FixedLocation fixedLocation = PositionManager.this.filter == null ? locationToPublish : PositionManager.this.filter.filterLocation(locationToPublish);
                        synchronized (PositionManager.this.forceLock) {
                            // QR fixes skip the walking check, so a scanned code is always
                            // published; the force flag is used up by this one publication.
                            if (PositionManager.this.stepDetector.isWalking() || PositionManager.this.forceLocation || "QR".equals(fixedLocation.origin)) {
                                PositionManager.this.logger.writeLogMessage("Beat - Boardcasting location from: " + fixedLocation.origin);
                                PositionManager.this.forceLocation = false;
                                // Publishing on a separate thread keeps observer callbacks off the
                                // timer thread, so a slow observer can't delay later beats.
                                new Thread(new PublishRunnable(fixedLocation)).start();
                            } else {
                                PositionManager.this.logger.writeLogMessage("Beat - No location");
                                new Thread(new PublishRunnable(null)).start();
                            }
                        }
                    }
                }

            }, 0, BEAT_TIME);
            // Gives the calling thread a Looper before the providers start; the check is needed
            // because Looper.prepare throws if a Looper already exists.
            if (Looper.myLooper() == null) Looper.prepare();
            this.btPositionManager.start(identifier);
            if (this.gpsPositionManager != null)
                this.gpsPositionManager.start(context, identifier);
            this.wifarerWrapper.initWifiLocation(wifarerVenueId, locationFromBeacon, wifarerLocationType);
            this.stepDetector.start(context);
        }
    }

    public void setWifarerLocationType(int locationType) {
        // Ignored once started, because the type has already been handed to WifarerWrapper.
        if (this.timerThread == null) {
            this.wifarerLocationType = locationType;
        }
    }

    public int getWifarerLocationType() {
        return wifarerLocationType;
    }

    public void forceNextLocation() {
        synchronized (this.forceLock) {
            this.forceLocation = true;
        }
    }

    public void stop() {
        // cancel stops future beats, purge drops the cancelled task, and clearing the field lets
        // start run again; a stop without a start returns before touching the providers.
        if (this.timerThread != null) {
            this.timerThread.cancel();
            this.timerThread.purge();
            this.timerThread = null;
        } else {
            return;
        }
        this.btPositionManager.stop();
        if (this.gpsPositionManager != null)
            this.gpsPositionManager.stop();
        this.wifarerWrapper.stop();
        this.stepDetector.stop();
    }

    public void update(FixedLocation fixedLocation) {
        // The time is stamped before the comparison, so the new fix is fresh even if it is then
        // discarded.
        fixedLocation.updateDate();
        synchronized (this.lock) {
            FixedLocation locationRead = this.locations.get(fixedLocation.origin);
            if (locationRead != null) {
                // A stored fix that has expired or has lower power is replaced. For example, a
                // stored GPS power of -20 (20 m accuracy) gives way to -3, but a valid stored -3
                // keeps out a new -20, and equal power keeps the old fix.
                if (!locationRead.isStillValid() || locationRead.power < fixedLocation.power) {
                    this.locations.put(fixedLocation.origin, fixedLocation);
                }
            } else {
                this.locations.put(fixedLocation.origin, fixedLocation);
            }
        }
    }

    public void updateState(ProviderState state) {
        notifyChanged(state);
    }

    public void updateError(LorrenexError error) {
        notifyChanged(error);
    }

    /**
     * notifyObservers clears the changed flag, so setChanged is needed on each notification; the
     * lock keeps one thread's notification from clearing the flag another has just set.
     */
    private void notifyChanged(Object update) {
        synchronized (this.notifyLock) {
            this.setChanged();
            this.notifyObservers(update);
        }
    }

    /**
     * Carries one fix, or null for a beat with no fix to publish.
     */
    private class PublishRunnable implements Runnable {
        public FixedLocation location;

        PublishRunnable(FixedLocation location) {
            this.location = location;
        }

        @Override
        public void run() {
            if (this.location != null)
                notifyChanged(location);
            else
                notifyChanged("beat");
        }
    }
}
