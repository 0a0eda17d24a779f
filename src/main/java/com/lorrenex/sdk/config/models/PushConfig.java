/*
 * Holds the host and bearer lookup results, along with the package name and installation id, which
 * are null if this is built before init.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * Push module configuration.
 */
public class PushConfig {
    public LorrenexConfig bearerConfig;
    public LorrenexConfig hostConfig;
    public String appPackage;
    public String deviceId;
}
