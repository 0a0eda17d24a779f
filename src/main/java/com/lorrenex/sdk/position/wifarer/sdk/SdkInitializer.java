/*
 * Starts the SDK. Every initialize overload ends in the one taking SdkOptions, which first
 * releases any earlier ServiceProvider state, then checks Google Play services and returns its
 * nonzero status on failure. On success it initializes Maps, the cache helper and ServiceProvider
 * with the application context and returns 0. The shorter overloads build default options with
 * only the location provider type set, which defaults to WIFI_PROVIDER.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.MapsInitializer;
import com.lorrenex.sdk.position.wifarer.wflibrary.common.CacheFileHelper;

final class SdkInitializer {

    private static final String TAG = SdkInitializer.class.getSimpleName();

    public static int initialize(Context context) {
        return initialize(context, SdkOptions.LocationProviderType.WIFI_PROVIDER);
    }

    public static int initialize(Context context, SdkOptions.LocationProviderType provider) {
        SdkOptions SdkOptions = new SdkOptions();
        SdkOptions.setLocationProviderType(provider);
        return initialize(context, SdkOptions);
    }

    public static int initialize(Context context, SdkOptions SdkOptions) {
        // This runs before the Play services check, so a failed check still leaves the earlier
        // providers released.
        release();
        Context applicationContext = context.getApplicationContext();
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(context);
        if (code != ConnectionResult.SUCCESS) {
            Log.d(TAG, "failed to initialize Google Play services: " + code);
            return code;
        }

        MapsInitializer.initialize(applicationContext);
        CacheFileHelper.initialize(applicationContext);
        ServiceProvider.initialize(applicationContext, SdkOptions);
        return 0;
    }

    public static void release() {
        ServiceProvider.release();
    }

    private SdkInitializer() {
    }
}
