/*
 * Each scan goes through WifiLocatorCore, then the transition filter, which may change map, then
 * the windowing filter, which averages positions, before consume decides whether to publish.
 * configure builds a fresh core and both filters for one map's locator data and seeds them with
 * the initial cell's location; the constructor and reconfigureLocator both go through it. If data
 * for a new map cannot be loaded, updateCache downloads it on a separate thread and scans are
 * ignored while it runs; after a failed download they stay ignored until retryUpdatingCache starts
 * a new one. consume and the download thread share this object's monitor, and cleaningUp under
 * cleanUpLock blocks reconfiguration after dispose.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import android.content.Context;
import android.content.Intent;

import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.wifarer.sdk.InitData;
import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;
import com.lorrenex.sdk.position.wifarer.sdk.SdkOptions;
import com.lorrenex.sdk.position.wifarer.sdk.internal.api.ServerRequestFactory;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.BssidRssiPair;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.ScanConsumer;

import java.util.List;
import java.util.Map;

/**
 * Turns Wi-Fi scans into locations. When the transition filter moves to another indoor map, the
 * locator data for that map is loaded.
 */
public class WifiLocator extends LocationProvider implements ScanConsumer {

    /**
     * Broadcast when downloading locator data for a map fails.
     */
    public static final String ACTION_NO_LOCATOR_DATA_CACHE = "com.wifarer.android.NO_LOCATOR_DATA_CACHE";

    private static final String LOG_TAG = "WifiLocator";

    /**
     * Null only if setInitialLocation returned null, in which case consume ignores every scan.
     */
    private LocationEntity latestLocation;

    private final Object cleanUpLock = new Object();

    private final Object updatingCacheLock = new Object();

    /**
     * The result last published; distanceToUpdate measures from it and getLastResult returns it.
     */
    private LocationEntity lastBroadcastLocation = LocationEntity.NULL;

    private final Context context;

    private WifiLocatorCore locatorCore;

    /**
     * True after each configure, so the next result is published whatever its probability or
     * distance.
     */
    private boolean forceBroadcast = true;

    private final LorrenexLogger logger;

    /**
     * Pass-through placeholders until configure, run from the constructor, installs the real
     * filters.
     */
    private LocationFilter transitionFilter = new LocationFilter() {
        @Override
        public void dispose() {

        }

        @Override
        public LocationEntity filter(LocationEntity newLocation) {
            return newLocation;
        }
    };

    private LocationFilter windowingFilter = new LocationFilter() {
        @Override
        public void dispose() {

        }

        @Override
        public LocationEntity filter(LocationEntity newLocation) {
            return newLocation;
        }
    };

    private final long venueId;

    private volatile boolean cleaningUp = false;

    /**
     * Set while a download thread is running.
     */
    private volatile boolean updatingCache = false;

    /**
     * Set after a failed download; only retryUpdatingCache clears it.
     */
    private volatile boolean updatingCacheFailed = false;

    private final SdkOptions.LocationProviderType type;

    /**
     * Any failure while loading the starting map's data or building the locator is rethrown as
     * LocatorInitializationException.
     */
    public static WifiLocator initializeLocator(Context applicationContext,
                                                InitLocationState venueInitData,
                                                InitLocationState.Locator configuration) {
        try {
            LocatorData locatorData = LocatorDataCache.loadByMapId(venueInitData.getVenueId(),
                    venueInitData.getMapId());
            return new WifiLocator(applicationContext, venueInitData, locatorData, configuration);
        } catch (Exception e) {
            throw new LocatorInitializationException(e);
        }
    }

    protected WifiLocator(Context applicationContext,
                          InitLocationState venueInitData,
                          LocatorData locatorData,
                          InitLocationState.Locator configuration) {
        super(applicationContext, venueInitData);
        type = configuration.type;
        venueId = venueInitData.getVenueId();
        context = applicationContext;
        logger = new LorrenexLogger();
        logger.writeLogMessage("Locator setup on: " + venueInitData.getVenueId() + " : " + venueInitData.getBuildingId() + " : " + venueInitData.getMapId());
        // The venue's wifi_locator_window setting, when it is a positive integer, sets the window
        // length, otherwise InitData's default is used; the length is static, so it applies to
        // every WindowingFilter. A non-numeric value throws NumberFormatException, which
        // initializeLocator wraps.
        Map<String, String> config = Database.getVenue(venueId).getConfig();
        if (config != null) {
            String wifiLocatorWindow = config.get("wifi_locator_window");
            if (wifiLocatorWindow != null && Integer.parseInt(wifiLocatorWindow) > 0) {
                WindowingFilter.setWindowLength(Integer.parseInt(config.get("wifi_locator_window")));
            } else {
                WindowingFilter.setWindowLength(InitData.getWifiLocatorWindow());
            }
        } else {
            WindowingFilter.setWindowLength(InitData.getWifiLocatorWindow());
        }
        configure(locatorData, venueInitData.getCellId());
        synchronized (cleanUpLock) {
            if (!cleaningUp) {
                configure(locatorData, venueInitData.getCellId());
                forceBroadcast = true;
            }
        }
    }

    protected LocationEntity locate(List<BssidRssiPair> pairs) {
        return locatorCore.locate(pairs);
    }

    @Override
    public synchronized void consume(List<BssidRssiPair> pairs) {
        if (latestLocation == null) {
            return;
        }
        if (pairs.size() == 0) {
            return;
        }
        synchronized (updatingCacheLock) {
            // Scans are dropped while a download runs or after one has failed.
            if (updatingCache || updatingCacheFailed) {
                return;
            }
        }
        LocationEntity rawLocation = locate(pairs);
        // A NULL or zero-probability raw result skips the filters, but the publishing step below
        // still runs on the previous latestLocation.
        if ((rawLocation != LocationEntity.NULL) && (rawLocation.probability != 0)) {
            LocationEntity floor = transitionFilter.filter(rawLocation);
            // A change to another indoor map reloads the locator data for that map, which replaces
            // the core and both filters. If the data cannot be loaded, it is downloaded in the
            // background. Outdoors (map 0) has no locator data, so the current one stays in place.
            if (floor.mapId != latestLocation.mapId && floor.mapId != 0) {
                try {
                    synchronized (cleanUpLock) {
                        if (!cleaningUp) {
                            reconfigureLocator(floor.mapId, floor.cellId);
                        }
                    }
                } catch (LocatorInitializationException e) {
                    // Loading failed, so the data is fetched from the server in the background.
                    updateCache();
                }
            }
            // After a reconfigure the windowing filter is new and holds only the seeded initial
            // location, so with a window length of at least 2 this result is averaged with it:
            // initial x 100 and filtered x 120 give x 110.
            latestLocation = windowingFilter.filter(floor);
        }
        // Results right after a configure, and outdoor results, are always published.
        if (!forceBroadcast && (latestLocation.mapId != 0)) {
            // Above 0.9 probability the result is always published, above 0.8 once it has moved
            // from the last published point.
            if (latestLocation.probability > 0.9) {
                logger.writeLogMessage("Broadcast new location from wifarer 1.");
                // Measured before lastBroadcastLocation is updated, so it is the distance from the
                // previously published point.
                latestLocation.distance = distanceToUpdate();
                latestLocation.force = forceBroadcast;
                publishToAll(latestLocation);
                lastBroadcastLocation = latestLocation;

                forceBroadcast = false;
            } else if ((latestLocation.probability > 0.8) && (distanceToUpdate() > 0)) {
                logger.writeLogMessage("Broadcast new location from wifarer 2.");
                latestLocation.distance = distanceToUpdate();
                latestLocation.force = forceBroadcast;
                publishToAll(latestLocation);
                lastBroadcastLocation = latestLocation;

                forceBroadcast = false;
            } else {
                logger.writeLogMessage("Update not neccesary");
            }
        } else {
            // Carries forceBroadcast to consumers, which is true for the first result after a
            // configure.
            latestLocation.distance = distanceToUpdate();
            latestLocation.force = forceBroadcast;
            publishToAll(latestLocation);
            lastBroadcastLocation = latestLocation;

            forceBroadcast = false;
        }
    }

    /**
     * Acts only after a failed download; it sets updatingCache before starting the thread so scans
     * stay blocked in between.
     */
    public void retryUpdatingCache() {
        synchronized (updatingCacheLock) {
            if (!updatingCacheFailed) {
                return;
            }
            updatingCacheFailed = false;
            updatingCache = true;
        }
        updateCache();
    }

    private void updateCache() {
        synchronized (updatingCacheLock) {
            updatingCache = true;
        }
        Thread thread = new Thread(() -> {
            try {
                final long mapId;
                final long cellId;
                // Read under the same monitor as consume, so a synchronized consume that started
                // this thread finishes before the map and cell are read.
                synchronized (WifiLocator.this) {
                    mapId = latestLocation.mapId;
                    cellId = latestLocation.cellId;
                }
                ServerRequestFactory.fetchLocatorDataCache(venueId, mapId, type);
                synchronized (WifiLocator.this) {
                    // Rebuilds the locator under the monitor so it cannot interleave with consume;
                    // a failure here also sets the failure flag.
                    reconfigureLocator(mapId, cellId);
                }
            } catch (Exception e) {
                synchronized (updatingCacheLock) {
                    updatingCacheFailed = true;
                }
                Intent intent = new Intent();
                intent.setAction(ACTION_NO_LOCATOR_DATA_CACHE);

                context.sendBroadcast(intent);
            } finally {
                synchronized (updatingCacheLock) {
                    // Cleared on success and failure alike, so scans resume unless the failure
                    // flag is set.
                    updatingCache = false;
                }
            }
        });
        thread.start();
    }

    private float distanceToUpdate() {
        // No location or an outdoor one returns Float.MAX_VALUE, which always counts as a move.
        if ((latestLocation == null) || (latestLocation.mapId == 0)) {
            return Float.MAX_VALUE;
        }
        float scaleFactor = Database.getMap(latestLocation.mapId).getScalingFactor();

        float dx = lastBroadcastLocation.x - latestLocation.x;
        float dy = lastBroadcastLocation.y - latestLocation.y;
        // Euclidean distance in map coordinates times the map's scaling factor: dx 3, dy 4 and
        // scale 0.5 give 2.5.
        float distance = (float) (Math.sqrt(Math.abs(dx * dx) + Math.abs(dy * dy)) * scaleFactor);
        return distance;

    }

    private void reconfigureLocator(long mapId, long cellId) {
        try {
            // Set first so the first result on the new map is published; load or configure
            // failures are wrapped for consume to catch.
            this.forceBroadcast = true;
            LocatorData data = LocatorDataCache.loadByMapId(venueId, mapId);
            configure(data, cellId);

        } catch (Exception e) {
            throw new LocatorInitializationException(e);
        }
    }

    private void configure(LocatorData data, long cellId) {
        // Each call discards the old core and the filters' histories.
        locatorCore = new WifiLocatorCore(data, type);
        transitionFilter = new TransitionFilter(data.getMapId());
        windowingFilter = new WindowingFilter();

        latestLocation = locatorCore.setInitialLocation(cellId);
        lastBroadcastLocation = latestLocation;
        if (latestLocation != null) {
            logger.writeLogMessage("Initializing window and transition manager");
            // Return values are ignored; these calls only seed the filters' histories with the
            // starting location.
            transitionFilter.filter(latestLocation);
            windowingFilter.filter(latestLocation);

        }
        forceBroadcast = true;

    }

    @Override
    public void register(LocationConsumer consumer) {
        super.register(consumer);
        if (latestLocation != null) {
            publishTo(consumer, latestLocation);
        }
    }

    @Override
    public LocationEntity getLastResult() {
        // Returns the last published result, not the latest computed one.
        return lastBroadcastLocation;
    }

    @Override
    public void clearLastResult() {

        lastBroadcastLocation = LocationEntity.NULL;
    }

    @Override
    public void dispose() {
        locatorCore.dispose();
        synchronized (cleanUpLock) {
            // From here consume no longer reconfigures; the transition filter's dispose then stops
            // its database lookups.
            cleaningUp = true;
        }
        super.dispose();
        if (transitionFilter != null) {
            transitionFilter.dispose();
        }

    }

    public static class LocatorInitializationException extends RuntimeException {
        public LocatorInitializationException() {
            //empty
        }

        public LocatorInitializationException(Throwable cause) {
            super(cause);
        }
    }
}
