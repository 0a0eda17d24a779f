package com.lorrenex.sdk.position.wifarer.wflibrary.database;

/**
 * Observers are kept in a hash set, so equals and hashCode decide what counts as a duplicate
 * registration.
 */
public interface WFDataObserver {
    /**
     * Called whenever the underlying data set has changed. This method is not
     * guaranteed to be called from the main thread.
     */
    void onDataChanged();
}
