package com.zenlanor.elegant.util;

import android.support.v4.util.LruCache;

import com.zenlanor.elegant.widget.RecyclingBitmapDrawable;

/**
 * A helper class to cache RecyclingBitmapDrawables
 */
public final class BitmapCache {
    /**
     * The singleton instance
     */
    private static volatile BitmapCache instance;

    /**
     * The LRU cache for RecyclingBitmapDrawables
     */
    private LruCache<String, RecyclingBitmapDrawable> cache;

    /**
     * Get a reference to the singleton
     *
     * @return the only instance of the BitmapCache
     */
    public static synchronized BitmapCache getInstance() {
        // The method is synchronized, so only one instance is ever created.
        if (instance == null) {
            instance = new BitmapCache();
            // The LRU cache needs the owning instance, so it is attached after construction.
            instance.cache = new BitmapLruCache(instance);
        }
        return instance;
    }

    /**
     * Obtain a potentially cached RecyclingBitmapDrawable.
     * <p/>
     * The return value may be null. In this case, the caller should prepare to
     * generate a new RecyclingBitmapDrawable.
     *
     * @param url name of the requested drawable
     * @return the drawable, or null if not found
     */
    public final RecyclingBitmapDrawable getCached(final String url) {
        // A null url returns null without reaching LruCache, which rejects null keys.
        return (url == null) ? null : cache.get(url);
    }

    /**
     * Cache a RecyclingBitmapDrawable. This method will call
     * setInUse(true) to note that the instance is cached, preventing
     * purging of the bitmap.
     *
     * @param url   name to cache under
     * @param value item to cache
     */
    public final void cacheItem(final String url, final RecyclingBitmapDrawable value) {
        // If an entry already exists under this url, it is kept and the new value is not marked in
        // use.
        final RecyclingBitmapDrawable oldValue = getCached(url);
        // Only cache when nothing is stored under this url yet.
        if (oldValue == null) {
            // The drawable is flagged before the put, so it is never visible in the cache
            // unflagged.
            value.setInUse(true);
            cache.put(url, value);
        }
    }
}
