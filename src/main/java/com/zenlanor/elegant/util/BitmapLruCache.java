package com.zenlanor.elegant.util;

import android.support.v4.util.LruCache;

import com.zenlanor.elegant.widget.RecyclingBitmapDrawable;

/**
 * An LRU cache whose size is counted in bitmap bytes rather than in entries.
 */
final class BitmapLruCache extends LruCache<String, RecyclingBitmapDrawable> {
    /**
     * The BitmapCache that owns this Lru cache
     */
    final BitmapCache owner;

    /**
     * Creates a cache holding up to 15 MB of bitmaps.
     *
     * @param owner the BitmapCache that owns this cache
     */
    BitmapLruCache(final BitmapCache owner) {
        // 15 * 1024 * 1024 = 15,728,640 bytes. This works only because sizeOf reports bytes.
        super(15 * 1024 * 1024);
        this.owner = owner;
    }

    /**
     * Marks a removed drawable as no longer in use.
     */
    @Override
    protected final void entryRemoved(final boolean evicted, final String key, final RecyclingBitmapDrawable oldValue, final RecyclingBitmapDrawable newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Runs on eviction, removal and replacement, and undoes the setInUse(true) from cacheItem.
        oldValue.setInUse(false);
    }

    /**
     * Measures each entry by the byte size of its bitmap.
     */
    @Override
    protected final int sizeOf(final String key, final RecyclingBitmapDrawable drawable) {
        // For example, a 1080x1920 ARGB_8888 bitmap has 4320 row bytes x 1920 = 8,294,400 bytes,
        // so two of them do not fit. The size must not change while the entry is cached.
        return drawable.getBitmap().getRowBytes() * drawable.getBitmap().getHeight();
    }
}
