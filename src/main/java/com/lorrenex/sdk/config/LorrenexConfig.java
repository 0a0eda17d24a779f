package com.lorrenex.sdk.config;

import com.lorrenex.sdk.error.LorrenexError;

/**
 * Generic class to store configurations items.
 */
public class LorrenexConfig<T> {
    /**
     * Filled within this package. config stays null whenever error is set, and also for an ENGINE
     * path that is absent.
     */
    T config;
    LorrenexError error;

    /**
     * Method to get the configuration loaded. You must parse it to the specific type.
     * @return Returns the configuration loaded.
     */
    public T getConfig() {
        return config;
    }

    /**
     * Method to get the error. If there's no error, this value will be null.
     * @return If there is an error, returns an error object, and null if not.
     */
    public LorrenexError getError() {
        return error;
    }
}
