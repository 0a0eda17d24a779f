/*
 * Registers this device with the backend and logs users in, keeping the resulting tokens in static
 * fields that every instance shares. registerUserData fetches the Firebase messaging token, then
 * register posts the device and user data. On a 200 response, updateData stores the auth token and
 * the user UUID taken from its JWT payload, and PushManager is pinged. loginUser follows the same
 * pattern and stores a separate login token. Results go to an optional OnDataReadyListener, and
 * both flows report an error at once when init found no host.
 */
package com.lorrenex.sdk.auth;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.UserConfig;
import com.lorrenex.sdk.error.ErrorCode;
import com.lorrenex.sdk.error.ErrorFactory;
import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.log.LorrenexLogger;
import com.lorrenex.sdk.networking.NetError;
import com.lorrenex.sdk.networking.NetResponse;
import com.lorrenex.sdk.networking.OnRequestDone;
import com.lorrenex.sdk.push.PushManager;
import com.lorrenex.sdk.utils.OnDataReadyListener;
import com.lorrenex.sdk.utils.StringUtils;
import com.lorrenex.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    /**
     * Public and static: written by updateData, cleared by clearUserData, and shared across all
     * instances.
     */
    public static String clientAuthToken;
    /**
     * Set by updateData on each 200 registration response and reused by registerTokenToUser;
     * clearUserData leaves it in place.
     */
    private static String clientId;
    private static String loginAuthToken;
    private static String userUUID;
    private Api api;
    /**
     * Stored without the "Bearer " prefix; register and loginUser add it.
     */
    private String authorization;
    private final ErrorFactory errorFactory;
    private final LorrenexLogger logger = new LorrenexLogger();

    public UserManager() {
        this.errorFactory = new ErrorFactory();
        this.init(ConfigManager.getInstance().getUserConfiguration());
    }

    public UserManager(UserConfig config) {
        this.errorFactory = new ErrorFactory();
        this.init(config);
    }

    public void init(UserConfig config) {
        LorrenexConfig hostConfig = config.hostConfig;
        LorrenexError error = hostConfig.getError();
        // A host error leaves api null, and reportMissingHost then turns each request into an
        // IO_ERROR.
        if (error == null) {
            this.api = new Api((String) hostConfig.getConfig());
        } else {
            logger.writeLogMessage(error.getMessage());
        }

        LorrenexConfig bearerConf = config.bearerConfig;
        error = bearerConf.getError();
        if (error == null) {
            this.authorization = (String) bearerConf.getConfig();
        } else {
            logger.writeLogMessage(error.getMessage());
        }
    }

    public String getUserUUID() {
        return userUUID;
    }

    public String getUserToken() {
        return clientAuthToken;
    }

    public String getLoginToken() {
        return loginAuthToken;
    }

    /**
     * Uses the client id from the last 200 registration response. Before any such response it is
     * null, so register rejects the user; with no listener here, nothing is reported.
     */
    public void registerTokenToUser(Context context, String token, String lorrenexContext) {
        this.register(context, clientId, token, lorrenexContext, null);
    }

    public void registerUserData(final Context context, final String user, final String lorrenexContext, final OnDataReadyListener<String> listener) {
        // The token arrives asynchronously, so this method returns before registration starts.
        // Every failure path reports to the listener when one is given.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Exception exception = task.getException();
                        if (exception != null) {
                            logger.writeLogMessage("Error getting FCM token: " + exception.getMessage());
                            if (listener != null) {
                                listener.onDataError(errorFactory.getErrorFromException(exception));
                            }
                        } else {
                            logger.writeLogMessage("Failed to get FCM token: unknown error");
                            if (listener != null) {
                                listener.onDataError(errorFactory.getErrorFromCode(ErrorCode.NETWORK_ERROR, "Failed to get FCM token"));
                            }
                        }
                        return;
                    }

                    // Get new FCM registration token
                    String firebaseDeviceToken = task.getResult();
                    if (firebaseDeviceToken != null && !firebaseDeviceToken.isEmpty()) {
                        this.register(context, user, firebaseDeviceToken, lorrenexContext, listener);
                    } else {
                        logger.writeLogMessage("FCM token is null or empty");
                        if (listener != null) {
                            listener.onDataError(errorFactory.getErrorFromCode(ErrorCode.NETWORK_ERROR, "FCM token is null or empty"));
                        }
                    }
                });
    }

    /**
     * clientId is set before parsing, so it changes even when parsing then fails.
     */
    private static LorrenexError updateData(String clientId, String data) {
        UserManager.clientId = clientId;
        LorrenexError error;
        ErrorFactory errorFactory = new ErrorFactory();
        try {
            JSONObject jsonData = new JSONObject(data);
            // A missing authToken yields "", which fails below: indexOf returns -1, substring
            // throws, and the exception is caught as a RuntimeException.
            clientAuthToken = jsonData.optString("authToken");
            int firstPoint = clientAuthToken.indexOf('.');
            int secondPoint = clientAuthToken.lastIndexOf('.');
            // A JWT's payload is base64url, between its two dots.
            String payloadJson = new String(Base64.decode(clientAuthToken.substring(firstPoint + 1, secondPoint), Base64.URL_SAFE));
            JSONObject payloadData = new JSONObject(payloadJson);
            // The UUID is the part of sub before the first ":"; for example, "abc:123" gives
            // "abc". With no sub, the default ":" gives an empty UUID, and a sub without ":"
            // throws and is reported as an error.
            String payloadSub = payloadData.optString("sub", ":");
            userUUID = payloadSub.substring(0, payloadSub.indexOf(':'));
            error = null;
        } catch  (JSONException | RuntimeException e){
            error = errorFactory.getErrorFromException(e);
        }
        return error;
    }

    /**
     * True when a host config error left api unset; the listener, if any, is told so.
     */
    private boolean reportMissingHost(OnDataReadyListener<String> listener) {
        if (this.api != null) {
            return false;
        }
        if (listener != null) {
            listener.onDataError(errorFactory.getErrorFromCode(ErrorCode.IO_ERROR, "Host configuration unavailable"));
        }
        return true;
    }

    public void register(Context context, String user, String token, String lorrenexContext, OnDataReadyListener<String> listener) {
        if (reportMissingHost(listener)) {
            return;
        }
        // A null or blank user is rejected before any request is made, and only a listener is told
        // of it.
        if(user != null && !user.trim().isEmpty()) {
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;
            // Avoids repeating the brand: when the model already starts with the manufacturer,
            // only the model is used; otherwise the two are joined with a space.
            String deviceModel = model.startsWith(manufacturer) ? StringUtils.capitalize(model) : StringUtils.capitalize(manufacturer) + " " + model;
            String deviceId = Utils.getInstallationID(context);
            String appName = context.getPackageName();
            UserRegsiterData userData = new UserRegsiterData("Bearer " + authorization, user, token, lorrenexContext);
            this.api.registerUser(userData, appName, deviceId, deviceModel, new OnRequestDone() {
                public void OnRequestDoneRight(NetResponse netResponse) {
                    LorrenexError error = null;
                    if (netResponse.getHttpCode() == 200) {
                        String data = netResponse.getBody();
                        // clientAuthToken is updated here before the listener runs, so onDataReady
                        // receives the new token.
                        error = UserManager.updateData(user, data);
                        // PushManager is pinged on every 200 response, even when updateData
                        // returned an error.
                        PushManager pm = new PushManager();
                        pm.imAlive();
                    } else {
                        error = UserManager.this.errorFactory.getErrorFromCode(ErrorCode.NETWORK_ERROR, netResponse.getHttpCode() + " : " + netResponse.getBody());
                    }

                    if (listener != null) {
                        if (error == null) {
                            listener.onDataReady(clientAuthToken);
                        } else {
                            listener.onDataError(error);
                        }
                    }
                }

                public void OnRequestError(NetError netError) {
                    if (listener != null) {
                        listener.onDataError(UserManager.this.errorFactory.getErrorFromException(netError.getException()));
                    }
                }
            });
        } else if (listener != null) {
            listener.onDataError(errorFactory.getErrorFromCode(ErrorCode.IO_ERROR, "No user to register"));
        }
    }

    /**
     * Only JSONException is caught. A missing authToken still counts as success and stores an
     * empty string.
     */
    private static LorrenexError updateUserData(String data) {
        Log.d("UserManager", "RESPONSE FROM USER LOGIN received");
        LorrenexError error;
        ErrorFactory errorFactory = new ErrorFactory();
        try {
            JSONObject jsonData = new JSONObject(data);
            loginAuthToken = jsonData.optString("authToken");
            error = null;
        } catch  (JSONException e){
            error = errorFactory.getErrorFromException(e);
        }
        return error;
    }

    public void loginUser(String user, String password, OnDataReadyListener<String> listener) {
        if (reportMissingHost(listener)) {
            return;
        }
        UserLoginData userData = new UserLoginData(user, password);
        // The login request carries the client authorization from config, not any stored token.
        this.api.loginUser(userData, "Bearer " + this.authorization, new OnRequestDone() {
            public void OnRequestDoneRight(NetResponse netResponse) {
                LorrenexError error = null;
                if (netResponse.getHttpCode() == 200) {
                    String data = netResponse.getBody();
                    error = UserManager.updateUserData(data);
                } else {
                    error = UserManager.this.errorFactory.getErrorFromCode(ErrorCode.NETWORK_ERROR, netResponse.getHttpCode() + " : " + netResponse.getBody());
                }

                if (listener != null) {
                    if (error == null) {
                        listener.onDataReady(loginAuthToken);
                    } else {
                        listener.onDataError(error);
                    }
                }
            }

            public void OnRequestError(NetError netError) {
                if (listener != null) {
                    listener.onDataError(UserManager.this.errorFactory.getErrorFromException(netError.getException()));
                }
            }
        });
    }

    /**
     * loginAuthToken and clientId are left untouched; clearLoginData handles the login token.
     */
    public static void clearUserData() {
        clientAuthToken = null;
        userUUID = null;
    }

    public static void clearLoginData() {
        loginAuthToken = null;
    }
}
