package com.lorrenex.sdk.position.wifarer.wflibrary.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps a set of consumers. Every access to the set is synchronized on the set itself.
 */
public abstract class Provider<T, C extends Consumer<T>> implements Disposable {

    /**
     * Because this is a HashSet, registering the same consumer twice keeps one entry, and the
     * order of notification is not defined.
     */
    private final Collection<C> consumers = new HashSet<>();

    /**
     * Registers an consumer to be notified when a new location is received.
     */
    public void register(C consumer) {
        synchronized (consumers) {
            consumers.add(consumer);
        }
    }

    public void registerAll(Collection<C> consumers) {
        synchronized (this.consumers) {
            this.consumers.addAll(consumers);
        }
    }

    /**
     * Unregisters an consumer from receiving new positions.
     */
    public void unregister(C consumer) {
        synchronized (consumers) {
            consumers.remove(consumer);
        }
    }

    public void unregisterAll() {
        synchronized (consumers) {
            consumers.clear();
        }
    }

    /**
     * Sends location data to all consumers.
     *
     * @param location Location data.
     */
    public void publishToAll(T location) {
        // Copies under the lock and notifies outside it. A consumer may then register or
        // unregister during consume(), but one removed mid-publish can still receive the current
        // value.
        List<C> copy;
        synchronized (consumers) {
            copy = new ArrayList<>(consumers);
        }
        for (C v : copy) {
            v.consume(location);
        }
    }

   /**
     * Sends location data to a single consumer.
     *
     * @param location Location data.
     */
    public void publishTo(C consumer, T location) {
        // Does not check that the consumer is registered.
        consumer.consume(location);
    }

    /**
     * Returns the list of registered consumers.
     */
    public Collection<C> getConsumers() {
        synchronized (consumers) {
            return new ArrayList<>(consumers);
        }
    }

    public int size() {
        synchronized (consumers) {
            return consumers.size();
        }
    }

    public boolean noConsumers() {
        synchronized (consumers) {
            return consumers.isEmpty();
        }
    }

    public abstract T getLastResult();

    public abstract void clearLastResult();

    /**
     * Removes all consumers.
     */
    @Override
    public void dispose() {
        unregisterAll();
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }
}
