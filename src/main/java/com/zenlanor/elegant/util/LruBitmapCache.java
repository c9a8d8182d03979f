/*
 * Volley image cache backed by an LruCache whose budget is measured in bitmap bytes rather than in
 * entry count.
 */
package com.zenlanor.elegant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class LruBitmapCache extends LruCache<Object, Object> implements ImageLoader.ImageCache {
    /**
     * 5242880 bytes is 5 MB, the budget used by the no-argument constructor.
     */
    private static int DEFAULT_MAX_SIZE = 5242880;
    private LruBitmapCache(int maxSize) {
        super(maxSize);
    }

    public LruBitmapCache(Context context) {
        // The budget is a quarter of the app's memory class in bytes, so a 64 MB class gives 16
        // MB.
        this(Math.round(((ActivityManager)context.getSystemService("activity")).getMemoryClass() * 0.25F) * 1024 * 1024);
    }

    public LruBitmapCache() {
        this(DEFAULT_MAX_SIZE);
    }

    @Override
    public final Bitmap getBitmap(String url) {
        return (Bitmap)this.get(url);
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        this.put(url, bitmap);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap)value;
        // Row bytes times height gives the bitmap's pixel byte count, which matches the byte-based
        // maxSize.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
