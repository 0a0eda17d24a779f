/*
 * Non-instantiable holder of int result codes: SUCCESS is 0, ERROR_NETWORK is 7 and the rest count
 * down from -1. WFSdkError is a source-retention annotation with no members, so it leaves nothing
 * in compiled classes.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SdkError {

    private SdkError() {
    }

    public static final int SUCCESS = 0;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_PERMISSION = -2;
    public static final int ERROR_SCAN = -3;
    public static final int ERROR_UPDATE_NEEDED = -4;
    public static final int ERROR_GPS_SERVICES_DISABLED = -5;
    public static final int ERROR_WIFI_DISABLED = -6;
    public static final int ERROR_BLE_DISABLED = -7;
    public static final int ERROR_WIFI_BLE_DISABLED = -8;
    public static final int ERROR_NO_LOCATION = -9;
    public static final int ERROR_PLAY_SERVICES_MISSED = -10;
    public static final int ERROR_NETWORK = 7;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WFSdkError {
    }
}
