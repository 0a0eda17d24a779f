package com.lorrenex.sdk.position.wifarer.sdk;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The Wifarer SDK as a new process of the test's application finds it: Wifarer's process-wide
 * instance, which keeps the first application context it was given, is dropped.
 */
public final class SdkProcess {

    private SdkProcess() {
    }

    public static void restart() throws ReflectiveOperationException {
        Field instance = Wifarer.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Wifarer.with and Wifarer.init as WifarerRunnable's normal mode does, against the given API. */
    public static void start(Context context, String apiUrl) throws ReflectiveOperationException {
        restart();
        Wifarer.with(context);
        Wifarer.init(new SdkOptions.Builder().setServerBaseUrl(apiUrl)
                .setLocationProviderType(SdkOptions.LocationProviderType.WIFI_PROVIDER)
                .setScanProviderType(SdkOptions.ScanProviderType.WIFI_PROVIDER).build());
    }
}
