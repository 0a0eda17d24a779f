package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * Data module configuration.
 */
public class DataConfig {

    /**
     * 12 h × 3,600,000 ms/h = 43,200,000. This is not read from resources; set it per instance.
     */
    private static final int DEFAULT_CACHE_TIME = 43200000; // 12 hours in millis

    // Access token used for content download.
    public LorrenexConfig bearerConfig;
    // The endpoint for cloud content.
    public LorrenexConfig hostConfig;
    // Cache validation time
    public int cacheTimeInMiliSeconds = DEFAULT_CACHE_TIME;
}
