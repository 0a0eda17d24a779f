/*
 * Consumer type that receives each scan as a list of BSSID/RSSI pairs.
 */
package com.lorrenex.sdk.position.wifarer.wflibrary.wifiscanner;

import com.lorrenex.sdk.position.wifarer.wflibrary.common.Consumer;

import java.util.List;

public interface ScanConsumer extends Consumer<List<BssidRssiPair>> {}
