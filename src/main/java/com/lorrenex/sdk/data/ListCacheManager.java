/*
 * Caches Identifiable items in a linked list and finds an item by scanning for its id. save keeps
 * at most one item per non-null id. needRelease reports when the list grows past its capacity,
 * which is 25 unless a positive space is given. Both strategies are passed straight to the
 * superclass.
 */
package com.lorrenex.sdk.data;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ListCacheManager<T extends Identifiable> extends CacheManager<T> {
    private static final int DEFAULT_MAX_SPACE = 25;

    private List<T> box;
    private int spaceCache;


    public ListCacheManager(StrategyInvalidateControl<T> invalidateControl, StrategyReleaseControl<T> releaseControl) {
        super(invalidateControl, releaseControl);
        box = new LinkedList<T>();
        spaceCache = DEFAULT_MAX_SPACE;
    }


    public ListCacheManager(StrategyInvalidateControl<T> invalidateControl, StrategyReleaseControl<T> releaseControl, int space){
        super(invalidateControl, releaseControl);
        box = new LinkedList<T>();
        spaceCache = DEFAULT_MAX_SPACE;
        // Zero or negative space keeps the default of 25.
        if (space > 0){
            spaceCache = space;
        }
    }

    @Override
    public T readFromCache(String key) {
        T result = null;
        if (key != null) {
            Iterator<T> it = box.iterator();
            // Stops at the first match. A null key finds nothing.
            while (result == null && it.hasNext()) {
                T item = it.next();
                if (key.equals(item.getUniversalId())) {
                    result = item;
                }
            }
        }
        return result;
    }

    @Override
    public boolean save(T data) {
        // An existing entry with the same id is replaced, so only the latest one is kept.
        String id = data == null ? null : data.getUniversalId();
        // Data that is null or has a null id skips this scan and is still appended, so such items
        // can pile up.
        if (id != null) {
            Iterator<T> it = box.iterator();
            while (it.hasNext()) {
                if (id.equals(it.next().getUniversalId())) {
                    it.remove();
                }
            }
        }
        box.add(data);
        return true;
    }

    @Override
    public void eraseFromCache(T data) {
        // Removes the first element equal to data by equals, not by id.
        box.remove(data);
    }

    @Override
    public boolean needRelease() {
        // The test is strictly greater, so with capacity 25 this turns true at the 26th item.
        return box.size() > spaceCache;
    }
}
