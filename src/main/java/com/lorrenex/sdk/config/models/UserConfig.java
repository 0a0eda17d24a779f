/*
 * Holds the host and bearer lookup results that getUserConfiguration fills in, each holding a
 * value or an error.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * User module configuration.
 */
public class UserConfig {
    public LorrenexConfig bearerConfig;
    public LorrenexConfig hostConfig;
}
