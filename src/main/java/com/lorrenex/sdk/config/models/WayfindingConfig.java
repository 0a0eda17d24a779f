/*
 * Holds the host and bearer lookup results that getWayfindingConfig fills in, each holding a value
 * or an error.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * Wayfinding module configuration.
 */
public class WayfindingConfig {
    public LorrenexConfig bearerConfig;
    public LorrenexConfig hostConfig;
}
