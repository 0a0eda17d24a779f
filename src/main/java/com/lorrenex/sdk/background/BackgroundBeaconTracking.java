/*
 * Fetches an app's devices and reactions, caches them, and hands the reactions to a
 * RangeBackgroundNotifier registered with BeaconFinder. start runs the chain: it creates the
 * notifier, calls getDevices, and on success calls getReactions. Once reactions are available,
 * startTracking links each reaction's device entries to beacon devices and starts scanning.
 * Devices and reactions each get a time-expiring list cache in front of a non-expiring file cache,
 * keyed by appKey and by the reactions_ key respectively, so a repeated start can skip the
 * network. addDevice and modifyDevice are separate calls that report whether the server answered
 * 200.
 */
package com.lorrenex.sdk.background;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lorrenex.sdk.background.models.LorrenexDevice;
import com.lorrenex.sdk.background.models.LorrenexDevices;
import com.lorrenex.sdk.background.models.LorrenexReaction;
import com.lorrenex.sdk.background.models.LorrenexReactions;
import com.lorrenex.sdk.background.models.ReactionDeviceConfig;
import com.lorrenex.sdk.bt.BeaconFinder;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.data.ContentManager;
import com.lorrenex.sdk.data.FIFOReleaseStrategy;
import com.lorrenex.sdk.data.FileCacheManager;
import com.lorrenex.sdk.data.ListCacheManager;
import com.lorrenex.sdk.data.NoneInvalidateStrategy;
import com.lorrenex.sdk.data.TimeInvalidateStrategy;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.utils.OnDataReadyListener;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BackgroundBeaconTracking {
    private static final String TAG = "BackgroundBeaconTrack";

    /**
     * 1000 * 60 * 5 = 300,000, five minutes in milliseconds, given to the list caches'
     * TimeInvalidateStrategy.
     */
    private static final int TIME_IN_CACHE = 1000 * 60 * 5;

    /**
     * The reactions are cached under their own id: under appKey alone their file would be the
     * devices' file.
     */
    private static final String REACTIONS_CACHE_ID = "reactions_%s";

    /**
     * Both managers use the same layering: a ListCacheManager expiring by time over a
     * FileCacheManager that never invalidates, each releasing entries FIFO.
     */
    private final ContentManager<LorrenexDevices> devicesContentManager;
    private final ContentManager<LorrenexReactions> reactionsContentManager;
    private final BeaconFinder beaconFinder;

    /**
     * Replaced by each start; stop and startTracking use whichever notifier the last start
     * created.
     */
    private RangeBackgroundNotifier notifier;

    private final LorrenexLogger logger = new LorrenexLogger();

    /**
     * Left null when the host configuration reports an error.
     */
    private Api api;

    /**
     * Token prefixed with "Bearer "; left null when the bearer configuration reports an error.
     */
    private String authorization;

    /**
     * Host and bearer are read once, from ConfigManager's shared instance, here.
     */
    public BackgroundBeaconTracking(Context context) {
        this.beaconFinder = BeaconFinder.getInstance(context);

        this.devicesContentManager = new ContentManager<>(
                new ListCacheManager<>(
                        new TimeInvalidateStrategy(context, TIME_IN_CACHE),
                        new FIFOReleaseStrategy<>()
                ),
                new FileCacheManager<>(
                        context,
                        new NoneInvalidateStrategy<>(),
                        new FIFOReleaseStrategy<>()
                )
        );

        this.reactionsContentManager = new ContentManager<>(
                new ListCacheManager<>(
                        new TimeInvalidateStrategy(context, TIME_IN_CACHE),
                        new FIFOReleaseStrategy<>()
                ),
                new FileCacheManager<>(
                        context,
                        new NoneInvalidateStrategy<>(),
                        new FIFOReleaseStrategy<>()
                )
        );

        // HOST
        ConfigManager config = ConfigManager.getInstance();
        LorrenexConfig hostConfig = config.getConfig(ConfigParam.HOST);
        if (hostConfig.getError() != null) {
            Log.e(TAG, hostConfig.getError().getMessage());
        } else {
            this.api = new Api((String) hostConfig.getConfig());
        }

        // AUTHORIZATION
        LorrenexConfig bearerConfig = config.getConfig(ConfigParam.FOUNDATION_BEARER);
        if (bearerConfig.getError() == null) {
            this.authorization = "Bearer " + bearerConfig.getConfig();
        } else {
            Log.e(TAG, bearerConfig.getError().getMessage());
        }
    }

    /**
     * Nothing is reported back to the caller: a device error ends the chain silently, and reaction
     * errors are only logged.
     */
    public void start(final Context context, @NonNull final String appKey, final FoundTrackNotificationListener listener) {
        // The notifier must exist before cached data can start the tracking synchronously
        notifier = new RangeBackgroundNotifier(context, listener);

        getDevices(appKey, new OnDataReadyListener<List<LorrenexDevice>>() {
            @Override
            public void onDataReady(List<LorrenexDevice> data) {
                // The device list itself is not used here; startTracking reads it back from the
                // cache.
                getReactions(appKey);
            }

            @Override
            public void onDataError(LorrenexError error) {
                // No devices, no tracking
            }
        });
    }

    /**
     * A cached, non-empty list answers synchronously, before this method returns; an empty cached
     * list counts as a miss and is fetched again. On HTTP 200 the JSON array is parsed into an
     * object built with appKey, the key the lookup uses, then saved and passed on.
     */
    public void getDevices(@NonNull final String appKey, final OnDataReadyListener<List<LorrenexDevice>> listener) {

        LorrenexDevices devices = devicesContentManager.get(appKey);

        if (devices != null && !devices.devices.isEmpty()) {
            if (listener != null) {
                listener.onDataReady(devices.devices);
            }
        } else {

            NetRequest request = api.getDevices(authorization, appKey, new OnRequestDone() {
                @Override
                public void OnRequestDoneRight(NetResponse netResponse) {

                    if (netResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {

                        LorrenexDevices devices = new LorrenexDevices(appKey);

                        try {
                            JSONArray devicesArray = new JSONArray(netResponse.getBody());

                            devices.parse(devicesArray);

                            devicesContentManager.save(devices);

                            if (listener != null) {
                                listener.onDataReady(devices.devices);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            logger.writeLogError("Error getting devices");
                            if (listener != null) {
                                listener.onDataError(new ErrorFactory().getErrorFromException(e));
                            }
                        }
                    } else {
                        logger.writeLogError("Error getting devices");
                        logger.writeLogError(netResponse.getBody());
                        if (listener != null) {
                            // Non-200 replies become NETWORK_ERROR carrying the response body.
                            listener.onDataError(new ErrorFactory().getErrorFromCode(ErrorCode.NETWORK_ERROR, netResponse.getBody()));
                        }
                    }
                }

                @Override
                public void OnRequestError(NetError netError) {
                    logger.writeLogException(netError.getException());
                    if (listener != null) {
                        listener.onDataError(new ErrorFactory().getErrorFromException(netError.getException()));
                    }
                }
            });

            api.startRequest(request);
        }
    }

    /**
     * The reactions request carries no app key, but the result is cached under one made from
     * appKey so that startTracking can read it back.
     */
    private void getReactions(@NonNull final String appKey) {

        // Uses the same key format as the save below, e.g. appKey "abc" reads "reactions_abc".
        LorrenexReactions reactions = reactionsContentManager.get(String.format(REACTIONS_CACHE_ID, appKey));

        if (reactions != null && !reactions.reactions.isEmpty()) {

            // On a cache hit, tracking starts at once on the calling thread.
            startTracking(appKey);

        } else {

            NetRequest request = api.getReactions(authorization, new OnRequestDone() {
                @Override
                public void OnRequestDoneRight(NetResponse netResponse) {

                    if (netResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {

                        LorrenexReactions reactions = new LorrenexReactions(String.format(REACTIONS_CACHE_ID, appKey));

                        try {
                            JSONArray reactionsArray = new JSONArray(netResponse.getBody());

                            reactions.parse(reactionsArray);

                            reactionsContentManager.save(reactions);

                            // Saving first lets startTracking read the reactions back from the
                            // cache.
                            startTracking(appKey);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Failures end the chain here; without a listener, the log is the only
                            // report.
                            logger.writeLogError("Error getting reactions");
                        }
                    } else {
                        logger.writeLogError("Error getting reactions");
                        logger.writeLogError(netResponse.getBody());
                    }
                }

                @Override
                public void OnRequestError(NetError netError) {
                    logger.writeLogException(netError.getException());
                }
            });

            api.startRequest(request);
        }
    }

    /**
     * Expects both caches to hold entries for appKey, which start's chain ensures before calling
     * it.
     */
    public void startTracking(@NonNull String appKey) {

        LorrenexDevices devices = devicesContentManager.get(appKey);

        LorrenexReactions reactions = reactionsContentManager.get(String.format(REACTIONS_CACHE_ID, appKey));

        // For each device entry of each reaction, the first device of type "beacon" with the same
        // id is attached; non-beacon devices with that id are skipped, and entries with no match
        // are left unlinked.
        for (LorrenexReaction r : reactions.reactions) {
            for (ReactionDeviceConfig rdc : r.devices) {

                boolean found = false;
                for (int i = 0; !found && i < devices.devices.size(); ++i) {
                    // Only beacon devices are linked to the reaction
                    if ("beacon".equals(devices.devices.get(i).type) && rdc.deviceId.equals(devices.devices.get(i).id)) {
                        rdc.setDevice(devices.devices.get(i));
                        found = true;
                    }
                }
            }
        }

        // Registration follows the linking, so the notifier receives the reactions with their
        // devices already set.
        notifier.setData(reactions.reactions);
        beaconFinder.addBeaconNotifier(notifier, false);
        beaconFinder.start();
    }

    /**
     * Only unregisters the notifier; BeaconFinder itself is not stopped here.
     */
    public void stop() {
        beaconFinder.removeBeaconNotifier(notifier);
    }

    public boolean isTrackingStarted() {
        // RangeBackgroundNotifier registers under its class name.
        return beaconFinder.findNotifier(RangeBackgroundNotifier.class.getSimpleName());
    }

    /**
     * Reports true only for HTTP 200; any other status, e.g. 201, gives false rather than an
     * error, and only transport failures reach onDataError.
     */
    public void addDevice(final LorrenexDevice device, @NonNull final String appKey, @NonNull final String token, final OnDataReadyListener<Boolean> listener) {
        NetRequest request = api.addDevice(authorization, appKey, token, device, new OnRequestDone() {
            @Override
            public void OnRequestDoneRight(NetResponse netResponse) {
                logger.writeLogInfo("All OK? " + netResponse.getHttpCode() + " -> " + netResponse.getBody());
                if (listener != null) {
                    listener.onDataReady(netResponse.getHttpCode() == HttpURLConnection.HTTP_OK);
                }
            }

            @Override
            public void OnRequestError(NetError netError) {
                if (listener != null) {
                    listener.onDataError(new ErrorFactory().getErrorFromException(netError.getException()));
                }
            }
        });

        api.startRequest(request);
    }

    /**
     * Same reporting rule as addDevice, for a PUT on the device's own path.
     */
    public void modifyDevice(final LorrenexDevice device, @NonNull final String appKey, @NonNull final String token, final OnDataReadyListener<Boolean> listener) {
        NetRequest request = api.modifyDevice(authorization, appKey, token, device, new OnRequestDone() {
            @Override
            public void OnRequestDoneRight(NetResponse netResponse) {
                logger.writeLogInfo("All OK? " + netResponse.getHttpCode() + " -> " + netResponse.getBody());
                if (listener != null) {
                    listener.onDataReady(netResponse.getHttpCode() == HttpURLConnection.HTTP_OK);
                }
            }

            @Override
            public void OnRequestError(NetError netError) {
                if (listener != null) {
                    listener.onDataError(new ErrorFactory().getErrorFromException(netError.getException()));
                }
            }
        });

        api.startRequest(request);
    }
}
