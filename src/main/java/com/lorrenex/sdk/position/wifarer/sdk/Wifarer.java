/*
 * Process-wide facade over the SDK. with(Context) must run first, then init(SdkOptions) creates
 * the StateManager and runs SdkInitializer. release() schedules a teardown 15 seconds later, which
 * a new init cancels. State getters, setActiveState and getApi go through checkInitialization,
 * which rebuilds the manager from shared preferences when the SDK is not marked initialized. Calls
 * to the three-argument API init run through ApiBridge, which saves the returned init state and
 * makes a copy of it the active state.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.lorrenex.sdk.position.wifarer.wflibrary.content.VenueEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;
import com.lorrenex.sdk.position.wifarer.wflibrary.utils.MapConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Wifarer {

    private static final String TAG = "Wifarer";
    /**
     * Milliseconds, so teardown waits 15 seconds.
     */
    private static final long RELEASE_DELAY = 15000;

    private static Wifarer sInstance;

    private final AtomicBoolean isSdkInitialized = new AtomicBoolean(false);

    private final AtomicBoolean isVenueInitialized = new AtomicBoolean(false);

    private final Context context;

    private final WifarerApi api;

    /**
     * Guards every read and swap of stateManager across callers and the release task.
     */
    private final Object stateMutex = new Object();

    private StateManager stateManager;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, the
     * first caller of with(), so ReleaseTask runs on that thread.
     */
    private final Handler taskHandler = new Handler();

    private final ReleaseTask releaseTask = new ReleaseTask();

    private Wifarer(Context context) {
        // Uses the application context so the singleton does not keep a shorter-lived context
        // alive.
        this.context = context.getApplicationContext();
        api = new ApiBridge(new WifarerApiImpl(this.context));
    }

    /**
     * Only the first call builds the instance, and later contexts are ignored.
     */
    public static Wifarer with(Context context) {
        synchronized (Wifarer.class) {
            if (sInstance == null) {
                sInstance = new Wifarer(context);
            }
        }
        return sInstance;
    }

    public static int init(SdkOptions options) {
        checkInstance();

        // Cancels any pending teardown first, so calling init within 15 seconds of release() keeps
        // the SDK running.
        sInstance.taskHandler.removeCallbacks(sInstance.releaseTask);

        // When already initialized, returns success without using the new options.
        if (sInstance.isSdkInitialized.get()) {
            return 0;
        }

        synchronized (sInstance.stateMutex) {
            // A manager left by an earlier call or by a restore is kept, so the options it holds
            // are not overwritten.
            if (sInstance.stateManager == null) {
                sInstance.stateManager = new StateManager(sInstance.context, options);
            }
        }

        int status = SdkInitializer.initialize(sInstance.context, options);
        // Only status 0 marks the SDK as initialized. Any other value is returned to the caller,
        // and the next init tries again.
        sInstance.isSdkInitialized.set(status == 0);

        return status;
    }

    public static void release() {
        checkInstance();

        // Each call restarts the delay. For example, calls at 0 s and 10 s tear down at 25 s.
        sInstance.taskHandler.removeCallbacks(sInstance.releaseTask);
        sInstance.taskHandler.postDelayed(sInstance.releaseTask, RELEASE_DELAY);
    }

    public static boolean isInitialized() {
        checkInstance();
        return sInstance.isSdkInitialized.get();
    }

    public static boolean isVenueInitialized() {
        checkInstance();
        return sInstance.isVenueInitialized.get();
    }

    public static LocationState getActiveState() {
        checkInitialization();
        synchronized (sInstance.stateMutex) {
            return sInstance.stateManager.getActiveState();
        }
    }

    public static void setActiveState(LocationState state) {
        checkInitialization();
        synchronized (sInstance.stateMutex) {
            // An InitLocationState is copied into a new VenueLocationState. Any other type is
            // cast, and the cast throws ClassCastException unless it is a VenueLocationState.
            VenueLocationState venueState = state instanceof InitLocationState
                    ? new VenueLocationState(state)
                    : (VenueLocationState)state;

            LocationState currentState = sInstance.stateManager.getActiveState();
            // The browse result and the map config are reset only when the venue id changes.
            // Moving to another building or map in the same venue only replaces the stored object.
            if (currentState == null || currentState.getVenueId() != venueState.getVenueId()) {
                ServiceProvider.getBrowseLocationProvider().clearLastResult();
                VenueEntity venue = Database.getVenue(venueState.getVenueId());
                MapConfig.getMapConfig().initialize(sInstance.context, venue);
            }

            sInstance.stateManager.setActiveState(venueState);
        }
    }

    public static LocationState getInitState() {
        checkInitialization();
        synchronized (sInstance.stateMutex) {
            return sInstance.stateManager.getInitState();
        }
    }

    public static WifarerApi getApi() {
        checkInstance();
        checkInitialization();
        return sInstance.api;
    }

    private static void checkInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Wifarer should be initialized first"
                    + " by call Wifarer.with(Context).");
        }
    }

    /**
     * Recovers after the process restarts while preferences still hold state from an earlier
     * session.
     */
    static void checkInitialization() {
        if (!isInitialized()) {
            synchronized (sInstance.stateMutex) {
                StateManager stateManager = new StateManager(sInstance.context);
                if (!stateManager.restore()) {
                    throw new IllegalStateException("Wifarer SDK is not initialized."
                            + " Call Wifarer.init(Context) first.");
                }
                // The manager is stored before init runs, so init keeps it instead of building a
                // new one that would rewrite the options.
                sInstance.stateManager = stateManager;
                init(stateManager.getOptions());

                Database.initialize(sInstance.context);

                LocationState init = sInstance.stateManager.getInitState();
                LocationState active = sInstance.stateManager.getActiveState();

                // The cast holds because restore() reads this state back as an InitLocationState.
                ServiceProvider.selectLocatorProvider(
                        sInstance.context, (InitLocationState) init, false);

                MapConfig.getMapConfig().initialize(sInstance.context,
                        Database.getVenue(active.getVenueId()));

                sInstance.isVenueInitialized.set(true);
            }
        }
    }

    private class ReleaseTask implements Runnable {
        @Override
        public void run() {
            SdkInitializer.release();
            synchronized (sInstance.stateMutex) {
                // reset() clears the stored keys, so a later checkInitialization cannot restore
                // this session.
                if (sInstance.stateManager != null) {
                    sInstance.stateManager.reset();
                    sInstance.stateManager = null;
                }
                sInstance.isSdkInitialized.set(false);
                sInstance.isVenueInitialized.set(false);
            }
        }
    }

    /**
     * Only the three-argument init adds behaviour, and the other overloads pass into it.
     */
    private final class ApiBridge implements WifarerApi {

        private final WifarerApi api;

        private ApiBridge(WifarerApi api) {
            this.api = api;
        }

        @Override
        public ApiTask<LocationState> init(Location location, long venueId, SdkInitListener listener) {
            return new ApiTaskBridge<LocationState>(api.init(location, venueId, listener)) {
                @Override
                public LocationState call() throws WifarerApi.WifarerApiException {
                    InitLocationState initState = (InitLocationState) super.call();

                    // The venue counts as initialized only when the wrapped task returns a state.
                    sInstance.isVenueInitialized.set(initState != null);

                    synchronized (sInstance.stateMutex) {
                        sInstance.stateManager.setInitState(initState);
                    }

                    if (initState != null) {
                        // Goes through the facade, so a venue change also resets the map config
                        // and browse result.
                        Wifarer.setActiveState(initState);
                    }

                    return initState;
                }
            };
        }

        @Override
        public ApiTask<LocationState> init(long venueId, SdkInitListener listener) {
            return init(null, venueId, listener);
        }

        @Override
        public ApiTask<LocationState> init(SdkInitListener listener) {
            // -1 is WifarerApi.INVALID_VENUE_ID, meaning no venue is given.
            return init(null, -1, listener);
        }

        @Override
        public ApiTask<LocationState> initVenue(long venueId) {
            // Runs without a listener.
            return init(venueId, null);
        }

        @Override
        public void release() {
            api.release();
        }

        private class ApiTaskBridge<Result> implements ApiTask<Result> {
            private final ApiTask<Result> inherited;

            private ApiTaskBridge(ApiTask<Result> inherited) {
                this.inherited = inherited;
            }

            @Override public AsyncApiTask<Result> asyncCall() {
                return inherited.asyncCall();
            }

            @Override public Result call() throws WifarerApiException {
                return inherited.call();
            }
        }
    }


}
