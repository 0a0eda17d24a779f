/*
 * Two-level cache facade: writes go to memory and disk, and reads try memory first and then disk.
 * Either level may be null and is then skipped.
 */
package com.lorrenex.sdk.data;

public class ContentManager<T extends Identifiable> {
    private final CacheManager<T> memoryCache;
    private final CacheManager<T> diskCache;

    public ContentManager(CacheManager<T> memoryCache, CacheManager<T> diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    public boolean save(T content) {
        boolean result = true;
        // The result stays true only if every present level stored the entry.
        if(memoryCache != null) result &= memoryCache.keep(content);
        if(diskCache != null) result &= diskCache.keep(content);
        return result;
    }

    public T get(String id) {
        T content = null;
        if(memoryCache != null) content = memoryCache.get(id);
        if(content == null && diskCache != null) {
            content = diskCache.get(id);
            // A disk hit is copied back into memory so the next read is served there; the result
            // of that copy is ignored.
            if(content != null) if(memoryCache != null) memoryCache.keep(content);
        }
        return content;
    }

    public void remove(T content) {
        if(memoryCache != null) memoryCache.remove(content);
        if(diskCache != null) diskCache.remove(content);
    }
}
