/*
 * Configures and starts the Wifarer SDK for one venue, and is meant to run on its own thread
 * (WifarerWrapper starts it with a new Thread). run builds SdkOptions from the configured server
 * URL and the chosen mode, binds the SDK to the context, initialises it with those options, then
 * starts the API's venue initialisation with the first location and the listener. Any exception on
 * that path is printed and reported to the same listener as SdkError.ERROR_UNKNOWN, so a failure
 * thrown here reaches the listener instead of ending the thread silently.
 */
package com.lorrenex.sdk.position.wifarer;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.position.wifarer.sdk.SdkError;
import com.lorrenex.sdk.position.wifarer.sdk.SdkInitListener;
import com.lorrenex.sdk.position.wifarer.sdk.SdkOptions;
import com.lorrenex.sdk.position.wifarer.sdk.Wifarer;

/**
 * The type Wifarer runnable.
 */
public class WifarerRunnable implements Runnable {

    /**
     * The Normal mode.
     */
    public static final int NORMAL_MODE  = 0;
    /**
     * The Logging mode.
     */
    public static final int LOGGING_MODE = 1;
    /**
     * The Auto mode.
     */
    public static final int AUTO_MODE    = 2;

    private final Context          context;
    private final long             venueId;
    private final Location         firstLocation;
    private final SdkInitListener  listener;
    /**
     * Holds one of NORMAL_MODE, LOGGING_MODE or AUTO_MODE; any other value is treated like
     * NORMAL_MODE by the switch in run.
     */
    private final int              type;

    /**
     * Instantiates a new Wifarer runnable.
     *
     * @param context  the context
     * @param venueId  the venue id
     * @param location the location
     * @param _listener the listener
     * @param _type     the type
     */
    public WifarerRunnable(Context context,
                           long venueId,
                           Location location,
                           SdkInitListener _listener,
                           int _type) {
        this.context = context;
        this.venueId = venueId;
        this.firstLocation = location;
        this.listener = _listener;
        this.type = _type;
    }

    @Override
    public void run() {
        // A newly started thread has no Looper, so one is prepared here before any SDK call; the
        // check avoids the exception Looper.prepare throws when the thread already has one.
        if (Looper.myLooper() == null) Looper.prepare();
        try {
            SdkOptions.Builder builder = new SdkOptions.Builder();
            // The config value is cast to String; a value of another type throws
            // ClassCastException, which the catch below turns into ERROR_UNKNOWN.
            String url = (String) ConfigManager.getInstance().getConfig(ConfigParam.WIFARER_API).getConfig();
            builder.setServerBaseUrl(url);

            // Each mode sets a matching pair of location and scan providers; for example, type 5
            // falls to default and gets the same WIFI_PROVIDER pair as NORMAL_MODE.
            switch (type) {
                case NORMAL_MODE: {
                    builder.setLocationProviderType(SdkOptions.LocationProviderType.WIFI_PROVIDER);
                    builder.setScanProviderType(SdkOptions.ScanProviderType.WIFI_PROVIDER);
                    break;
                }
                case LOGGING_MODE: {
                    builder.setLocationProviderType(SdkOptions.LocationProviderType.WIFI_LOGGING_PROVIDER);
                    builder.setScanProviderType(SdkOptions.ScanProviderType.WIFI_LOGGING_PROVIDER);
                    break;
                }
                case AUTO_MODE: {
                    // AUTO_MODE reads scans from the bundled asset scan_log.txt through
                    // WIFI_ASSETS_PROVIDER and pairs that with DUMB_PROVIDER for locations.
                    builder.setScanLogAssetPath("scan_log.txt");

                    builder.setLocationProviderType(SdkOptions.LocationProviderType.DUMB_PROVIDER);
                    builder.setScanProviderType(SdkOptions.ScanProviderType.WIFI_ASSETS_PROVIDER);
                    break;
                }
                default: {
                    builder.setLocationProviderType(SdkOptions.LocationProviderType.WIFI_PROVIDER);
                    builder.setScanProviderType(SdkOptions.ScanProviderType.WIFI_PROVIDER);
                }
            }

            SdkOptions options = builder.build();
            // The SDK gets the context first, then the built options, and getApi is reached only
            // after init returns without throwing.
            Wifarer.with(context);

            Wifarer.init(options);

            Wifarer.getApi().init(this.firstLocation, venueId, this.listener).call();
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onError(SdkError.ERROR_UNKNOWN);
        }

    }
}
