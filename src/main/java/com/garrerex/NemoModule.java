/*
 * Gives JavaScript promise-based access to user registration and to the list of centres from the
 * content service. Each call hands a listener to the SDK and settles the promise from its success
 * or error callback, rejecting with the SDK error code as a string. A successful registration also
 * stores the user id in default shared preferences under user_push_user.
 */
package com.garrerex;

import android.preference.PreferenceManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lorrenex.sdk.auth.UserManager;
import com.lorrenex.sdk.data.ApiContentManager;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.utils.OnDataReadyListener;

import java.util.HashMap;

import javax.annotation.Nonnull;

public class NemoModule extends ReactContextBaseJavaModule {

    public static final String REACT_CLASS = "NemoModule";
    /**
     * Static and overwritten by each new instance, so every instance uses the most recently passed
     * context.
     */
    private static ReactApplicationContext reactContext;
    private UserManager userManager;
    private ApiContentManager contentManager;

    public NemoModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        userManager = new UserManager();
        contentManager = new ApiContentManager(context);
    }

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void registerUserData(final String userUUID, final String userPassword, final Promise promise) {
        userManager.registerUserData(reactContext, userUUID, userPassword, new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String data) {
                // MainActivity reports push opens for this user.
                PreferenceManager.getDefaultSharedPreferences(reactContext).edit()
                        .putString("user_push_user", userUUID).apply();
                // The preference edit is queued before the promise resolves.
                promise.resolve(data);
            }

            @Override
            public void onDataError(LorrenexError error) {
                // The code becomes a string because Promise.reject takes a string code, e.g. code
                // 5 becomes "5".
                promise.reject(String.valueOf(error.getCode()), error.getMessage());
            }
        });
    }

    @ReactMethod
    public void clearUserData() {
        // Takes no promise, so JavaScript gets no completion signal.
        UserManager.clearUserData();
    }

    @ReactMethod
    public void getCenters(boolean forceRemote, final Promise promise) {
        HashMap<String, String> filters = new HashMap<>();
        // Filters by the app's id string resource in upper case, e.g. an id of "abc" sends
        // app=ABC.
        filters.put("app", reactContext.getString(R.string.id).toUpperCase());

        // forceRemote is passed through unchanged, and the result string is resolved without
        // parsing.
        contentManager.getFilteredContent("centro", filters, forceRemote, new OnDataReadyListener<String>() {
            @Override
            public void onDataReady(String data) {
                promise.resolve(data);
            }

            @Override
            public void onDataError(LorrenexError error) {
                promise.reject(String.valueOf(error.getCode()), error.getMessage());
            }
        });
    }

}
