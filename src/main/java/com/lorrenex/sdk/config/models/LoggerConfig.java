/*
 * Holds the send-to-server flag result, which getLoggerConfiguration always sets with a value and
 * never with an error.
 */
package com.lorrenex.sdk.config.models;

import com.lorrenex.sdk.config.LorrenexConfig;

/**
 * Logger module configuration.
 */
public class LoggerConfig {
    public LorrenexConfig logInServerConfig;
}
