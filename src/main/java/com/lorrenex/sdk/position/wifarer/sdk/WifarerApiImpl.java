/*
 * Initializes and runs the positioning SDK. It builds tasks that run either synchronously through
 * call() or, through asyncCall(), on one shared background thread, with async results posted to
 * the main looper. The init task gets a GPS fix and one batch of Wi-Fi scans and asks the server
 * to guess the venue. It then fetches that venue's buildings, maps and cells into the database and
 * returns a location state, reporting progress to an optional SdkInitListener. The executor is
 * created lazily, shared by all async tasks of one instance and shut down by release(); a later
 * async call creates a new one.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.position.wifarer.sdk.internal.api.ServerRequestFactory;
import com.lorrenex.sdk.position.wifarer.sdk.location.OutdoorLocationProvider;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.BuildingEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.MapEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.BssidRssiPair;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.ScanConsumer;
import com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner.ScanProvider;
import com.lorrenex.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

class WifarerApiImpl implements WifarerApi {

    /**
     * Used as the count of the scan latch, so awaitForScans returns once the first batch of scans
     * arrives.
     */
    private static final int NUMBER_OF_PUBLISHED_SCANS = 1;
    private final Context context;

    private ExecutorService executor = null;
    /**
     * Bound to the main looper, so the callbacks posted by BaseAsyncApiTask run on the UI thread
     * whichever thread finished the task.
     */
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is used for database setup and server requests, and is passed on to each
     * InitApi.
     */
    WifarerApiImpl(Context context) {
        this.context = context;
    }

    /**
     * Calls the listener directly on the thread running the task: the executor thread for async
     * runs, the caller's thread for call(). Unlike BaseAsyncApiTask's callbacks, nothing is posted
     * to the UI thread.
     */
    private static void notifyProgress(SdkInitListener listener,
                                       SdkInitListener.ProgressState state) {
        if (listener != null) {
            listener.onProgressUpdated(state);
        }
    }

    private static void notifyError(SdkInitListener listener, int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    @Override
    public void release() {
        releaseExecutor();
    }

    @Override
    public ApiTask<LocationState> init(Location location, long venueId, SdkInitListener listener) {
        // Only builds the task. The GPS and Wi-Fi settings are read now, in the InitApi
        // constructor, but no work runs until call() or asyncCall().execute().
        return new InitApi(context, location, venueId, listener);
    }

    @Override
    public ApiTask<LocationState> init(long venueId, SdkInitListener listener) {
        return init(null, venueId, listener);
    }

    @Override
    public ApiTask<LocationState> init(SdkInitListener listener) {
        // -1 means no venue was requested, so InitApi uses the venue the server guesses.
        return init(null, -1, listener);
    }

    @Override
    public ApiTask<LocationState> initVenue(long venueId) {
        return new InitVenueApi(venueId);
    }

    /**
     * Creation and submission share the lock with releaseExecutor, so a task is never handed to an
     * executor that is being discarded. The single thread runs async tasks one at a time, in
     * submission order.
     */
    private void execute(Runnable r) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(r);
        }
    }

    private void releaseExecutor() {
        synchronized (this) {
            if (executor != null) {
                // shutdownNow interrupts the running task and drops queued ones. Dropped tasks
                // never run, so their listeners get no callback. In InitApi the interrupt ends the
                // GPS wait early or, in the building poll, becomes error -3.
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    private final class BaseAsyncApiTask<Result> implements AsyncApiTask<Result> {

        private final ApiTask<Result> apiTask;
        private FutureTask<Result> futureTask;

        private BaseAsyncApiTask(ApiTask<Result> apiTask) {
            this.apiTask = apiTask;
        }

        @Override
        public AsyncApiTask<Result> execute(final ApiListener<Result> listener) {
            // Each instance executes at most once; a second execute throws.
            if (futureTask != null) {
                throw new IllegalStateException("Can't be called once");
            }
            // Overriding FutureTask's completion hooks lets the listener be notified right after
            // the outcome is stored, still on the executor thread, which then posts the callback.
            this.futureTask = new FutureTask<Result>(apiTask) {
                @Override
                protected void set(Result result) {
                    super.set(result);
                    notifyResult(listener, result);
                }

                @Override
                protected void setException(Throwable throwable) {
                    super.setException(throwable);
                    // call() wraps every Exception in WifarerApiException, so the code is taken
                    // from that wrapper. InitApi and InitVenueApi catch errors inside their own
                    // try blocks and return null, so those reach the listener as onResult(null)
                    // instead of here.
                    notifyError(listener, WifarerApiException.getErrorCode(throwable));
                }
            };
            WifarerApiImpl.this.execute(futureTask);
            return this;
        }

        @Override
        public void cancel() {
            // Cancelling before execute does nothing; cancel(true) interrupts the executor thread
            // if the task is already running.
            if(futureTask != null) {
                futureTask.cancel(true);
            }
        }

        private void notifyResult(final ApiListener<Result> listener, final Result result) {
            if (listener != null) {
                uiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }

        private void notifyError(final ApiListener<Result> listener, final int errorCode) {
            if (listener != null) {
                uiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode);
                    }
                });
            }
        }
    }

    private abstract class BaseApiTask<Result> implements ApiTask<Result> {

        /**
         * Final, so every subclass gets the same wrapping: any Exception from execute is printed
         * and rethrown as WifarerApiException, while Errors pass through unchanged.
         */
        @Override
        public final Result call() throws WifarerApiException {
            try {
                return execute();
            } catch (Exception e) {
                e.printStackTrace();
                throw new WifarerApiException(e);
            }
        }

        protected abstract Result execute();

        @Override
        public AsyncApiTask<Result> asyncCall() {
            return new BaseAsyncApiTask<>(this);
        }
    }

    private final class InitApi extends BaseApiTask<LocationState> {

        /**
         * In milliseconds (15 s). It bounds both the wait for a GPS fix and the later poll for
         * buildings; the accuracy limit is in metres.
         */
        private static final long GPS_DELAY = 15_000;
        private static final float GPS_MIN_ACCURACY = 50.0f;

        private final SdkInitListener listener;
        private long requestedVenueId;
        private final boolean permitGPSLocating;
        private final boolean permitWifiLocating;

        private final LorrenexLogger logger;

        /**
         * Has a count of 1, released by the first accurate fix. execute reads location only after
         * the wait, whether it ended by a fix or by timeout.
         */
        private final CountDownLatch locationLatch = new CountDownLatch(1);
        private Location location;

        private final LocationListener locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // Fixes without an accuracy are ignored, and the limit is strict: 49.9 m is
                // accepted, 50.0 m is not.
                if (location.hasAccuracy()
                        && location.getAccuracy() < GPS_MIN_ACCURACY) {
                    InitApi.this.location = location;
                    locationLatch.countDown();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // do nothing
            }

            @Override
            public void onProviderEnabled(String provider) {
                // do nothing
            }

            @Override
            public void onProviderDisabled(String provider) {
                // do nothing
            }
        };


        private InitApi(Context appContext,
                        Location location,
                        long requestedVenueId,
                        SdkInitListener listener) {
            this.location = location;
            this.listener = listener;
            this.requestedVenueId = requestedVenueId;

            logger = new LorrenexLogger();

            // Sampled once, when the task is built, so a later change to the device settings
            // doesn't affect this task.
            permitGPSLocating = Utils.isGPSLocationEnabled(appContext);
            permitWifiLocating = Utils.isWifiLocationEnabled(appContext);

        }

        @Override
        public LocationState execute() {
            // If no provider is available, the GPS step is skipped and location stays null unless
            // the caller supplied one.
            OutdoorLocationProvider provider = ServiceProvider.getOutdoorLocationProvider();

            // step0: get gps data if avaliable
            if (permitGPSLocating) {
                // step1: try to get the GPS state (availability)
                if (location == null) {
                    // A location passed by the caller skips the whole GPS step.
                    if (provider != null) {
                        try {
                            // A SecurityException here is only printed; the latch then never
                            // counts down, so the full 15 s wait below still runs.
                            provider.addListener(0 /* realtime data */, locationListener);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                        try {
                            logger.writeLogMessage("wait for location for " + GPS_DELAY + "ms...");
                            // await returns true if an accurate fix arrived in time and false on
                            // timeout; either way execution goes on.
                            if (locationLatch.await(GPS_DELAY, TimeUnit.MILLISECONDS)) {
                                logger.writeLogMessage("Couldnt wait all the time");
                            }
                        } catch (InterruptedException e) {
                            logger.writeLogMessage("failed to retrieve GPS data.");
                            logger.writeLogException(e);
                        }

                        if (location == null) {
                            try {
                                // The fallback last known location is taken without the accuracy
                                // check used for live fixes.
                                location = provider.getLastKnownLocation(locationListener);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                            logger.writeLogMessage("get last known location");
                        }
                        // Removed on both the success and fallback paths, so no later fix can
                        // overwrite location while the steps below run.
                        provider.removeListener(locationListener);
                        if (location == null) {
                            logger.writeLogMessage("Failed to get location data");
                        } else {
                            logger.writeLogMessage(location.toString());
                        }
                    }
                }
            } else {
                //gps is disabled - notifiy the listener:
                notifyError(listener, -2);
            }

            // Inside this block an InterruptedException is reported as error -3, and any other
            // exception as the code from WifarerApiException.getErrorCode; the task then returns
            // null without LOAD_COMPLETE.
            try {
                // step2: initialize the database
                notifyProgress(listener, SdkInitListener.ProgressState.LOADING);
                // Runs before every Database query below.
                Database.initialize(context);

                // step3: check the connection
                notifyProgress(listener, SdkInitListener.ProgressState.CHECKING_CONNECTION);
                
                // Stays empty when Wi-Fi locating is off, no scan provider exists or no batch
                // arrives in time; the server requests still receive it.
                ArrayList<BssidRssiPair> scans = new ArrayList<>();
                if (permitWifiLocating) { 
                    // step4: awaiting for wifi scans
                    ScanProvider wifiScanProvider = ServiceProvider.getWifiScanProvider();
                    if (wifiScanProvider != null) {
                        awaitForScans(wifiScanProvider, scans);
                    }
                } else {
                    //wifi is disabled - notifiy the listener:
                    notifyError(listener, -2);
                }

                notifyProgress(listener, SdkInitListener.ProgressState.CONNECTING);
                InitLocationState state;

                logger.writeLogMessage("Asking for initVenue: ");
                if (location != null) {
                    logger.writeLogMessage("lat: " + location.getLatitude());
                    logger.writeLogMessage("long: " + location.getLongitude());
                } else {
                    logger.writeLogMessage("No location");
                }

                logger.writeLogMessage("scans: " + scans);
                // step5: trying to guess the venue based on 2 parameters:
                // @param scans: all the gathered bssid+rssi pairs
                // @param location: gps coordinates
                if(permitWifiLocating) {
                    //if we have access to wifi - grab any scans and send it
                    //scans list could be empty.
                    if(location != null) {
                        //if available: add gps cordinates
                        state = ServerRequestFactory.initVenue(context, scans, location.getLatitude(), location.getLongitude());
                    } else {
                        // Request choice: Wi-Fi and GPS send scans with coordinates; Wi-Fi alone
                        // sends only scans; GPS alone sends an empty scan list with coordinates;
                        // with neither, all venues are fetched with no init data.
                        state = ServerRequestFactory.initVenue(context, scans);
                    }
                } else {
                    if(location != null) {
                        //no wifi but GPS is on.
                        state = ServerRequestFactory.initVenue(context, new ArrayList<>(), location.getLatitude(), location.getLongitude());
                    } else {
                        //no wifi, no GPS
                        state = ServerRequestFactory.fetchAllVenuesNoInitData(context);
                    }
                }

                logger.writeLogMessage("Server guess init state:");
                logger.writeLogMessage("venue: " + state.getVenueId());
                logger.writeLogMessage("building: " + state.getBuildingId());
                logger.writeLogMessage("map: " + state.getMapId());
                logger.writeLogMessage("cell: " + state.getCellId());

                // step6: fetch info about structure from the server
                notifyProgress(listener, SdkInitListener.ProgressState.LOADING_BUILDINGS);
                // These fetches use the caller's requested venue id, or the server's guess when
                // no venue was requested, and run only for a venue the database knows: an unknown
                // one has no base URL and goes on to the handling below.
                long venueId = requestedVenueId != -1 ? requestedVenueId : state.getVenueId();
                if (Database.doesVenueExist(venueId)) {
                    ServerRequestFactory.fetchBuildings(venueId);

                    notifyProgress(listener, SdkInitListener.ProgressState.LOADING_MAPS);
                    ServerRequestFactory.fetchMap(venueId);

                    notifyProgress(listener, SdkInitListener.ProgressState.LOADING_CELLS);
                    ServerRequestFactory.fetchCells(venueId);
                }


                // step7: if the venue has a single map, select it
                List<MapEntity> maps = Database.getAllMapsInVenue(venueId);

                // With exactly one map in the venue, that map's id replaces the server's. With
                // zero or several maps the server's map id is kept.
                if (maps.size() == 1) {
                    long mapId = maps.get(0).getId();
                    state.setMapId(mapId);
                }

                long checkVenueId = state.getVenueId();
                boolean manualVenueSelected = false;

                // True only when the caller asked for a venue and the server didn't identify one.
                // For example, a request for 42 with a server venue id of 0 checks the database:
                // if 42 exists, it is selected manually; otherwise the requested id is reset to
                // -1.
                boolean checkWithDB = requestedVenueId != -1 && checkVenueId <= 0;
                if (checkWithDB) {
                    if (Database.doesVenueExist(requestedVenueId)) {
                        manualVenueSelected = true;
                    } else {
                        requestedVenueId = -1;
                    }
                }

                // Runs on the server's guessed state before either venue branch below, so the
                // locator provider is chosen from that guess even when a venue is then selected
                // manually.
                ServerRequestFactory.getServerLocatorState(state);
                ServiceProvider.selectLocatorProvider(context, state, true);

                if (manualVenueSelected) {
                    ServiceProvider.initializeLocationProvider(context, null, null);
                    // Calls InitVenueApi synchronously on this thread, which fetches the
                    // buildings, maps and cells again. A null result means that fetch failed, and
                    // init returns null without reporting completion.
                    LocationState retrivedVenue = WifarerApiImpl.this.initVenue(requestedVenueId).call();
                    if (retrivedVenue == null) {
                        return null;
                    }
                    // wait until the venue's buildings are in the database
                    List<BuildingEntity> buildings = null;
                    // Polls every 500 ms, for at most GPS_DELAY, until the venue has at least one
                    // building in the database; an interrupt, such as release() calling
                    // shutdownNow, ends the wait early, and it is reported as error -3. If none
                    // arrive in time, get(0) throws and the generic catch below reports it.
                    long buildingsDeadline = System.currentTimeMillis() + GPS_DELAY;
                    while ((buildings == null || buildings.isEmpty())
                            && System.currentTimeMillis() < buildingsDeadline) {
                        buildings = Database.getAllBuildingsInVenue(requestedVenueId);
                        Thread.sleep(500);
                    }
                    BuildingEntity building = buildings.get(0);
                    // Takes the first building and its first map. A building with no maps makes
                    // get(0) throw, which the generic catch below reports.
                    MapEntity map = Database.getAllMapsInBuilding(building.getId()).get(0);
                    // The manually built state has cell -1.
                    state = new InitLocationState(requestedVenueId, building.getId(), map.getId(), -1, true);
                } else if (checkVenueId > 0) {
                    // The venue's data is fetched again, but the returned VenueLocationState is
                    // only checked for null; the server's state, possibly with the single-map id,
                    // is what init returns.
                    if (WifarerApiImpl.this.initVenue(checkVenueId).call() == null) {
                        return null;
                    }
                }


                notifyProgress(listener, SdkInitListener.ProgressState.LOAD_COMPLETE);

                return state;
            } catch (InterruptedException e) {
                e.printStackTrace();
                notifyError(listener, -3);
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(listener, WifarerApiException.getErrorCode(e));
            }
            // Reached only after an error code has been sent to the SdkInitListener.
            return null;
        }

        private void awaitForScans(ScanProvider scanProvider,
                                   final ArrayList<BssidRssiPair> scans) throws InterruptedException {
            final CountDownLatch scanLatch = new CountDownLatch(NUMBER_OF_PUBLISHED_SCANS);
            // Each delivered batch is appended in full before the latch counts down. The latch
            // makes the batch visible to the waiting thread once it is released, and batches
            // arriving before unregister are appended too.
            ScanConsumer scanListener = listOfScans -> {
                scans.addAll(listOfScans);
                scanLatch.countDown();
            };
            scanProvider.register(scanListener);
            try {
                logger.writeLogMessage("awaiting for scans from " + scanProvider);
                // Waits at most the provider's longest scan interval for one batch; without it
                // the venue is guessed from no scans.
                scanLatch.await(scanProvider.getMaxScanInterval(), TimeUnit.MILLISECONDS);
            } finally {
                // Unregistering in finally stops the consumer after a timeout or interrupt, so it
                // can't append to the list once the caller has moved on.
                scanProvider.unregister(scanListener);
            }
        }
    }

    /**
     * Fetches buildings, maps and cells in that order. Any exception is printed and turned into a
     * null result, which both InitApi branches treat as failure.
     */
    private final class InitVenueApi extends BaseApiTask<LocationState> {

        private final long venueId;

        private InitVenueApi(long venueId) {
            this.venueId = venueId;
        }

        @Override
        protected LocationState execute() {
            try {
                ServerRequestFactory.fetchBuildings(venueId);
                ServerRequestFactory.fetchMap(venueId);
                ServerRequestFactory.fetchCells(venueId);
                // The returned state carries only the venue id.
                return new VenueLocationState(venueId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
