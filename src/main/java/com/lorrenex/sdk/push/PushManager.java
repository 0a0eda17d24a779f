/*
 * Reports this device as alive to the push backend and registers a caller's BroadcastReceiver for
 * in-app push broadcasts. init reads the host, bearer token, device id and app package from a
 * PushConfig, which is either passed in or taken from ConfigManager. imAlive then posts these
 * values through Api. startPushService registers the receiver for PushMessagingService.ACTION and
 * then makes the alive call, and stopPushService unregisters the receiver.
 */
package com.lorrenex.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.LorrenexConfig;
import com.lorrenex.sdk.config.models.PushConfig;

public class PushManager {

    private static final String TAG = "PushManager";

    private Api api;
    private String authorization;
    private String deviceId;
    private String appPackage;

    /**
     * This is static, so one value is shared by the whole process. When it is false,
     * PushMessagingService drops notification messages entirely, neither showing nor broadcasting
     * them.
     */
    public static boolean wantNotifications = true;

    public PushManager () {
        init(ConfigManager.getInstance().getPushConfiguration());
    }

    public PushManager (PushConfig config) {
        init(config);
    }

    /**
     * deviceId and appPackage are copied without checks, while host and token follow the same
     * error rule as InboxManager.init.
     */
    public void init(PushConfig config) {
        LorrenexConfig host = config.hostConfig;
        if(host.getError() == null) {
            api = new Api((String) host.getConfig());
        } else {
            Log.e(TAG, host.getError().getMessage());
        }

        LorrenexConfig bearer = config.bearerConfig;
        if(bearer.getError() == null){
            authorization = "Bearer " + bearer.getConfig();
        } else {
            Log.e(TAG, bearer.getError().getMessage());
        }

        deviceId = config.deviceId;
        appPackage = config.appPackage;
    }

    public void imAlive() {
        if (api == null) {
            Log.e(TAG, "Host not configured, alive call skipped");
            return;
        }
        // No listener is passed, so the outcome of the alive call is not reported to the caller.
        api.imAlive(authorization, appPackage, deviceId, null);
    }

    // Metodo para registrar el BroadcastReceiver para recibir mensajes de FCM
    public void startPushService(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(PushMessagingService.ACTION);
        // The three-argument registerReceiver is available from API 26, so older versions use the
        // two-argument form, which takes no export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        imAlive();
    }

    // Metodo para desregistrar el BroadcastReceiver
    public void stopPushService(Context context, BroadcastReceiver receiver) {
        // The receiver must be the one passed to startPushService. Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context.unregisterReceiver(receiver);
    }

}
