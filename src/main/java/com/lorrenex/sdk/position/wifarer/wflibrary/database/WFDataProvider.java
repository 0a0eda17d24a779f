package com.lorrenex.sdk.position.wifarer.wflibrary.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Base class for WFDataProvider that manages the list of observers.
 */

public class WFDataProvider {

    /**
     * List of objects that will be notified when the underlying data set changes
     */
    private final Collection<WFDataObserver> consumers = new HashSet<WFDataObserver>();

    /**
     * Registering the same observer twice keeps one entry, and one unregister removes it.
     */
    public void register(WFDataObserver consumer) {
        synchronized (consumers) {
            consumers.add(consumer);
        }
    }

    public void unregister(WFDataObserver consumer) {
        synchronized (consumers) {
            consumers.remove(consumer);
        }
    }

    /**
     * Observers are copied under the lock and called outside it, so a callback may register or
     * unregister without deadlock. An observer removed during the loop may still get this call.
     */
    protected void notifyDataChanged() {
        List<WFDataObserver> observers;
            synchronized (consumers) {
                observers = new ArrayList<WFDataObserver>(consumers);
            }
        for (WFDataObserver observer : observers) {
            observer.onDataChanged();
        }
    }
}
