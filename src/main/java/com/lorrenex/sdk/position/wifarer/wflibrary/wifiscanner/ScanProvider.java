package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Provider;

import java.util.List;

/**
 * Describes the interface to a Wifi scan results provider.
 */
public abstract class ScanProvider extends Provider<List<BssidRssiPair>, ScanConsumer> {

    /**
     * Static, so all instances share these values. Every constructor resets them to 1500, 1500 and
     * 4000 ms.
     */
    private static long SCAN_PROVIDER_DEFAULT_SCAN_TIME = 1500;

    private static long SCAN_PROVIDER_DEFAULT_MIN_SCAN_TIME = 1500;

    private static long SCAN_PROVIDER_DEFAULT_MAX_SCAN_TIME = 4000;

    public ScanProvider() {
        SCAN_PROVIDER_DEFAULT_SCAN_TIME = 1500;
        SCAN_PROVIDER_DEFAULT_MIN_SCAN_TIME = 1500;
        SCAN_PROVIDER_DEFAULT_MAX_SCAN_TIME = 4000;
    }

    /**
     * Sets the scan interval of the scan provider to this time in milliseconds.
     * @param time - the scan interval in milliseconds.
     */
    public abstract void setScanInterval(long time);

    public abstract boolean isWifiEnabled();

    /**
     * Returns the default, not a value passed to setScanInterval.
     */
    public long getScanInterval() {
        return SCAN_PROVIDER_DEFAULT_SCAN_TIME;
    }

    public long getDefaultScanInterval() {
        return SCAN_PROVIDER_DEFAULT_SCAN_TIME;
    }

    public long getMinScanInterval() {
        return SCAN_PROVIDER_DEFAULT_MIN_SCAN_TIME;
    }

    public long getMaxScanInterval() {
        return SCAN_PROVIDER_DEFAULT_MAX_SCAN_TIME;
    }
}
