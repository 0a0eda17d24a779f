/*
 * Matches scanned beacons against a list of reactions. When a beacon configured for a reaction is
 * within that configuration's range, it sends a track request and tells the listener, at most once
 * a minute per reaction id. The constructor reads the host and bearer settings. setData must run
 * before the first beaconsFound call, since isBeaconNear reads the data field directly. The time
 * each reaction last fired is kept in the default SharedPreferences, so the one-minute gap also
 * holds across new instances of this class.
 */
package com.lorrenex.sdk.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.lorrenex.sdk.background.models.LorrenexReaction;
import com.lorrenex.sdk.background.models.ReactionDeviceConfig;
import com.lorrenex.sdk.bt.BeaconNotifier;
import com.lorrenex.sdk.bt.models.LeanBeaconDevice;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.networking.NetRequest;
import com.lorrenex.sdk.utils.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * Internal implementation of the beacon notifier, meant to publish new items on the beacon net layer
 */
class RangeBackgroundNotifier implements BeaconNotifier {
    private static final String TAG = RangeBackgroundNotifier.class.getSimpleName();
    private List<LorrenexReaction> data;
    private Api api;
    private final FoundTrackNotificationListener listener;
    private String authorization;
    private SharedPreferences sharedPreferences;

    /**
     * beaconsFound swaps "%s" for the reaction id with String.replace, not String.format, so
     * reaction id "r1" gives the key "last_time_raised_r1".
     */
    private static final String TIME_NOTIFICATIONS_PREFERENCE = "last_time_raised_%s";
    /**
     * The gap is in milliseconds, so 60000 is one minute between track calls for the same reaction
     * id.
     */
    private static final int TIME_BETWEEN_NOTIFICATIONS = 60000;

    public RangeBackgroundNotifier(Context context, FoundTrackNotificationListener listener) {
        this.listener = listener;
        final LorrenexLogger logger = new LorrenexLogger();
        final ConfigManager configManager = ConfigManager.getInstance();
        final LorrenexConfig lorrenexConfig = configManager.getConfig(ConfigParam.HOST);
        // api and sharedPreferences are set only when the HOST setting has no error, and
        // beaconsFound uses both once a beacon matches.
        if (lorrenexConfig.getError() == null) {
            api = new Api((String) lorrenexConfig.getConfig());
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        final LorrenexConfig lorrenexAuthConfig = configManager.getConfig(ConfigParam.FOUNDATION_BEARER);
        if (lorrenexAuthConfig.getError() == null) {
            // When the bearer setting has an error, authorization stays null and only the error is
            // logged.
            authorization = "Bearer " + lorrenexAuthConfig.getConfig();
        } else {
            logger.writeLogLorrenexError(lorrenexAuthConfig.getError());
        }
    }

    /**
     * The first reaction in list order whose device config has a matching key wins, and later
     * matches are never checked, even if they are in range. The distance limits are strict:
     * INMEDIATE under 1, NEAR under 3, FAR under 6, VERY FAR under 9, and any other range string,
     * including "", gives null. For example, a NEAR config at distance 2.5 returns the pair, but
     * at 3.0 it returns null.
     */
    public Pair<LorrenexReaction, ReactionDeviceConfig> isBeaconNear(LeanBeaconDevice device) {
        LorrenexReaction reactionFound = null;
        ReactionDeviceConfig deviceConfigFound = null;
        boolean found = false;
        // The beacon id goes through Utils.parseUUID, as the proximity does in
        // LorrenexDevice.getBTKey, so both keys have the same form.
        final String beaconKey = Utils.parseUUID(device.getId());
        for (int i = 0; found == false && i < data.size(); i++) {
            for (int c = 0; found == false && c < data.get(i).devices.size(); c++) {
                // Each config's device must already be set through setDevice, since
                // ReactionDeviceConfig.parse leaves it null.
                if (beaconKey.equals(data.get(i).devices.get(c).device.getBTKey())) {
                    deviceConfigFound = data.get(i).devices.get(c);
                    reactionFound = data.get(i);
                    found = true;
                }
            }
        }
        if (found == true) {
            if ("INMEDIATE".equals(deviceConfigFound.range)) {
                if (device.getDistance() < 1) {
                    return (new Pair<>(reactionFound, deviceConfigFound));
                }
            } else if ("NEAR".equals(deviceConfigFound.range)) {
                if (device.getDistance() < 3) {
                    return (new Pair<>(reactionFound, deviceConfigFound));
                }
            } else if ("FAR".equals(deviceConfigFound.range)) {
                if (device.getDistance() < 6) {
                    return (new Pair<>(reactionFound, deviceConfigFound));
                }
            } else if ("VERY FAR".equals(deviceConfigFound.range)) {
                if (device.getDistance() < 9) {
                    return (new Pair<>(reactionFound, deviceConfigFound));
                }
            }
        }
        return null;
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect matching, but the
     * reaction objects are shared.
     */
    public void setData(List<LorrenexReaction> reactions) {
        data = new LinkedList<>(reactions);
    }

    @Override
    public void beaconsFound(List<LeanBeaconDevice> devices) {
        for (LeanBeaconDevice device : devices) {
            // This local named data hides the reactions field for the rest of the loop.
            Pair<LorrenexReaction, ReactionDeviceConfig> data = isBeaconNear(device);
            if (data != null) {
                String preferenceKey = TIME_NOTIFICATIONS_PREFERENCE.replace("%s", data.first.id);
                // A reaction that has never fired reads 0, so its first sighting always passes the
                // time check.
                long lastCustomTime = sharedPreferences.getLong(preferenceKey, 0);
                long currentTime = System.currentTimeMillis();

                // With lastCustomTime 1,000,000 and currentTime 1,060,000, the sum equals
                // currentTime and the call is skipped; one millisecond later it passes.
                if ((lastCustomTime + TIME_BETWEEN_NOTIFICATIONS) < currentTime) {
                    final NetRequest stateController = api.track(authorization, data.second.deviceId, data.first.id, null);
                    api.startRequest(stateController);

                    // The time is stored right after the request is started, whatever its result,
                    // so a failed track still blocks the next minute.
                    sharedPreferences.edit().putLong(preferenceKey, currentTime).apply();
                    if (null != listener) {
                        listener.onBeaconDiscovered(data.first.id);
                    }
                }
            }
        }
    }

    @Override
    public String getBeaconNotifierId() {
        // BeaconFinder removes duplicates by this id, which is the class's simple name, so a
        // second instance of this class is not added to a list that already holds one.
        return TAG;
    }
}
