package com.lorrenex.sdk.utils;

import com.lorrenex.sdk.error.LorrenexError;

/**
 * Callback for one phase of work. Success delivers its result through onDataReady, and failure
 * delivers a LorrenexError through onDataError.
 */
public interface OnDataReadyListener<T> {

    /**
     * Notify that the phase was completed.
     *
     * @param data
     */
    public void onDataReady(T data);

    /**
     * Notify that an error occured during the phase.
     *
     * @param error
     */
    public void onDataError(LorrenexError error);

}
