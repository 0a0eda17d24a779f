/*
 * Holds process-wide static locating settings that are read through static getters: a location
 * server address, which is empty until set, and BLE and Wi-Fi tuning values. The fields stay
 * writable within the package, and building SdkOptions with a base URL overwrites locationServer.
 */
package com.lorrenex.sdk.position.wifarer.sdk;

public class InitData {
    static String locationServer = "";
    static double bleScanLength = 1.7;
    static int bleLocatorWindow = 3;
    static int wifiLocatorWindow = 3;
    static int bleNumberOfInitialScans = 1;

    public static String getLocationServer() {
        return locationServer;
    }

    public static double getBleScanLength() {
        return bleScanLength;
    }

    public static int getBleLocatorWindow() {
        return bleLocatorWindow;
    }

    public static int getWifiLocatorWindow() {
        return wifiLocatorWindow;
    }

    public static int getBleNumberOfInitialScans() {
        return bleNumberOfInitialScans;
    }
}
