/*
 * Holds the SDK options, the init location state and the active venue state in memory, and mirrors
 * each one as JSON in the private "state" shared preferences file. States are attached through
 * setInitState and setActiveState, which hand this manager to the state's register method; a
 * VenueLocationState then reports each change back through updated(), which rewrites the matching
 * key. restore() rebuilds a manager from the three stored keys, and reset() wipes the file.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorrenex.sdk.log.LorrenexLogger;

public class StateManager {
    private static final String TAG = "StateManager";

    private static final String PREF_FILENAME = "state";

    private static final String PREF_OPTIONS = "options";

    private static final String PREF_STATE_INIT = "state:init";

    private static final String PREF_STATE_ACTIVE = "state:active";

    private final SharedPreferences prefs;

    private final LorrenexLogger logger;

    private SdkOptions      options;

    private InitLocationState init;

    private VenueLocationState active;

    public StateManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(PREF_FILENAME, 0);
        logger = new LorrenexLogger();
    }

    /**
     * Options are written at once, while states are written only when they are attached or
     * changed; apply() writes to disk in the background.
     */
    public StateManager(Context context, SdkOptions options) {
        this(context);

        this.options = options;
        Gson gson = new Gson();
        prefs.edit()
            .putString(PREF_OPTIONS, gson.toJson(options))
            .apply();
    }

    public SdkOptions getOptions() {
        return options;
    }

    public LocationState getInitState() {
        return init;
    }

    void setInitState(InitLocationState state) {
        // The old state is detached first, so its later setter calls cannot overwrite the key now
        // owned by the new state.
        if (init != null) {
            init.unregister();
        }
        // Passing null empties the slot without registering anything, and the stored JSON is left
        // as it was.
        if ((init = state) != null) {
            init.register(this);
        }
    }

    public LocationState getActiveState() {
        return active;
    }

    void setActiveState(VenueLocationState state) {
        if (active != null) {
            active.unregister();
        }
        if ((active = state) != null) {
            active.register(this);
        }
    }

    public void updated(LocationState state) {
        String key = null;

        // Identity comparison, so only the object currently attached to a slot can write that
        // slot's key.
        if (state == init) {
            key = PREF_STATE_INIT;
        } else if (state == active) {
            key = PREF_STATE_ACTIVE;
        }

        if (key == null) {
            return;
        }

        Gson gson = new Gson();
        prefs.edit()
            .putString(key, gson.toJson(state))
            .apply();
    }

    /**
     * Returns true only when the init, active and options keys are all present, read in that
     * order. If a later key is missing, the states already read stay attached, and the method
     * still returns false.
     */
    boolean restore() {
        logger.writeLogMessage(TAG + "restoring", 3, false);
        Gson gson = new Gson();

        String initState = prefs.getString(PREF_STATE_INIT, null);
        if (initState == null) {
            return false;
        }
        setInitState(gson.fromJson(initState, InitLocationState.class));
        logger.writeLogMessage(TAG + " init -> " + initState, 3, false);

        String activeState = prefs.getString(PREF_STATE_ACTIVE, null);
        if (activeState == null) {
            return false;
        }
        setActiveState(gson.fromJson(activeState, VenueLocationState.class));
        logger.writeLogMessage(TAG + " active -> " + activeState, 3, false);

        String options = prefs.getString(PREF_OPTIONS, null);
        if (options == null) {
            return false;
        }
        this.options = gson.fromJson(options, SdkOptions.class);
        logger.writeLogMessage(TAG + " options -> " + this.options, 3, false);

        return true;
    }

    void reset() {
        logger.writeLogMessage(TAG + "reset", 3, false);
        // Removes every key, including the options.
        prefs.edit().clear().apply();
    }

}
