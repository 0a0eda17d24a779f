/*
 * Two-level storage frame: subclasses store and read entries, the invalidate strategy decides
 * whether a read entry is still valid, and the release strategy tracks use and picks an eviction
 * victim.
 */
package com.lorrenex.sdk.data;

public abstract class CacheManager<T extends Identifiable> {
    private final StrategyInvalidateControl<T> invalidateControl;
    private final StrategyReleaseControl<T> releaseControl;

    CacheManager(StrategyInvalidateControl<T> ic, StrategyReleaseControl<T> rc) {
        this.invalidateControl = ic;
        this.releaseControl = rc;
    }

    /**
     * When the subclass reports it is full, one candidate is evicted before the new entry is
     * recorded and stored.
     */
    boolean keep(T t) {
        if(needRelease()) {
            remove(releaseControl.getReleaseCandidate());
        }
        releaseControl.hit(t);
        return save(t);
    }

    T get(String id) {
        T result = readFromCache(id);
        if(result != null)
            if(!invalidateControl.isValid(result)) {
                remove(result);
                result = null;
            } else
                releaseControl.hit(result);

        return result;
    }

    void remove(T t) {
        eraseFromCache(t);
        releaseControl.release(t);
    }

    protected abstract boolean save(T t);
    protected abstract T readFromCache(String id);
    protected abstract void eraseFromCache(T t);
    protected abstract boolean needRelease();
}
