/*
 * Meets the ScanProvider contract without scanning. Each new consumer gets one empty result when
 * it registers, wifi always reports enabled, and interval and clearing calls do nothing.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanner that does not do any wifi scans.
 */
public class DumbScanProvider extends ScanProvider {

    @Override
    public void register(ScanConsumer consumer) {
        super.register(consumer);
        consumer.consume(new ArrayList<BssidRssiPair>());
    }

    @Override
    public boolean isWifiEnabled() {
        return true;
    }

    @Override
    public void setScanInterval(long scanPeriod) {
    }

    @Override
    public List<BssidRssiPair> getLastResult() {
        // No result is ever stored, so callers get null rather than an empty list.
        return null;
    }

    @Override
    public void clearLastResult() {
    }
}
