/*
 * Holds the host, bearer and alias lookup results, along with the installation id that
 * getAnalitycsConfiguration copies in.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * Analytics module configuration.
 */
public class AnalyticsConfig {
    public LorrenexConfig bearerConfig;
    public LorrenexConfig hostConfig;
    public LorrenexConfig aliasConfig;
    public String deviceId;
}
