/*
 * Holds the tuning values from the "config" object of the init reply, which InitResponse exposes
 * through getConfig(). Gson fills the four private fields by their JSON keys, and the setters let
 * callers replace a value after decoding.
 */
package com.lorrenex.sdk.position.wifarer.sdk.internal.api;

import com.google.gson.annotations.SerializedName;

public class Config {

    /**
     * Gson writes the fields directly and never calls the setters. A key missing from the JSON
     * leaves its field at 0 or 0.0, and no range check is applied.
     */
    @SerializedName("ble_scan_length")
    private double bleScanLength;

    @SerializedName("ble_locator_window")
    private int bleLocatorWindow;

    @SerializedName("ble_num_initial_scans")
    private int bleNumInitialScans;

    @SerializedName("wifi_locator_window")
    private int wifiLocatorWindow;

    public double getBleScanLength() {
        return bleScanLength;
    }

    public void setBleScanLength(double bleScanLength) {
        this.bleScanLength = bleScanLength;
    }

    public int getBleLocatorWindow() {
        return bleLocatorWindow;
    }

    public void setBleLocatorWindow(int bleLocatorWindow) {
        this.bleLocatorWindow = bleLocatorWindow;
    }

    public int getBleNumInitialScans() {
        return bleNumInitialScans;
    }

    public void setBleNumInitialScans(int bleNumInitialScans) {
        this.bleNumInitialScans = bleNumInitialScans;
    }

    public int getWifiLocatorWindow() {
        return wifiLocatorWindow;
    }

    public void setWifiLocatorWindow(int wifiLocatorWindow) {
        this.wifiLocatorWindow = wifiLocatorWindow;
    }
}
