/*
 * Caches Identifiable items in a HashMap keyed by their id, so reads are direct lookups and saving
 * an item replaces any earlier one with the same id. needRelease signals when the entry count
 * passes the capacity, which is 25 unless a positive space is given.
 */
package com.lorrenex.sdk.data;

import java.util.HashMap;

/**
 * Implementación del cacheManager que guarda todo en un hashmap
 */
public class MapCacheManager<T extends Identifiable> extends CacheManager<T> {
    private static final int DEFAULT_MAX_SPACE = 25;

    private HashMap<String, T> box;
    private int spaceCache;


    public MapCacheManager(StrategyInvalidateControl<T> invalidateControl, StrategyReleaseControl<T> releaseControl) {
        super(invalidateControl, releaseControl);
        box = new HashMap<String, T>();
        spaceCache = DEFAULT_MAX_SPACE;
    }


    public MapCacheManager(StrategyInvalidateControl<T> invalidateControl, StrategyReleaseControl<T> releaseControl, int space){
        super(invalidateControl, releaseControl);
        box = new HashMap<String, T>();
        spaceCache = DEFAULT_MAX_SPACE;
        if (space > 0){
            spaceCache = space;
        }
    }

    @Override
    public T readFromCache(String key) {
        // Returns null when no entry has this key.
        return box.get(key);
    }

    @Override
    public boolean save(T data) {
        box.put(data.getUniversalId(), data);
        return true;
    }

    @Override
    public void eraseFromCache(T data) {
        // The key is removed, so reads return null and the entry no longer counts in size().
        box.remove(data.getUniversalId());
    }

    @Override
    public boolean needRelease() {
        // With capacity 25, 26 entries make this true.
        return spaceCache > 0 && box.size() > spaceCache;
    }
}
