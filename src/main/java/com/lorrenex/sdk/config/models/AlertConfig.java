/*
 * Holds the host and bearer lookup results that getAlertConfiguration fills in, each holding a
 * value or an error.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * Alert module configuration.
 */
public class AlertConfig {
    public LorrenexConfig bearerConfig;
    public LorrenexConfig hostConfig;
}
