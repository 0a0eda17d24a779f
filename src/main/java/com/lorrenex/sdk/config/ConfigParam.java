/*
 * Names the parameters that ConfigManager.getConfig resolves. Each constant has a case there that
 * picks one resource key and type; a constant added without a case gets a not-found error.
 */
package com.lorrenex.sdk.config;

/**
 * Configuration parameters of the application.
 */
public enum ConfigParam {
    HOST,
    TIMEOUT,
    LOG_IN_SERVER,
    ANALYTICS_HOST,
    FOUNDATION_BEARER,
    ENGINE,
    SENTRY_DSN,
    GPS,
    ANALYTICS_ALIAS,
    LOG_WEBHOOK,
    ENGINE_API,
    WIFARER_API,
    WIFARER_LOCATION_SERVER,
    WIFARER_ANALYTICS_HOST
}
