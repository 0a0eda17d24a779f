package com.lorrenex.sdk.position.wifarer.wflibrary.analytics;

/**
 * An object which can be used in an analytics event.
 */
public interface AnalyticsCmsObject {

    /**
     * Gets the id of this object.
     */
    long getId();
}
