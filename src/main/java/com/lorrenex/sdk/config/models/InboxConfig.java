/*
 * Holds the host and bearer lookup results that getInboxConfiguration fills in, each holding a
 * value or an error.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * Inbox module configuration.
 */
public class InboxConfig {
    public LorrenexConfig bearerConfig;
    public LorrenexConfig hostConfig;
}
