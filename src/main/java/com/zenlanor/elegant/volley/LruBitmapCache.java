/*
 * Volley ImageLoader cache built on the support LruCache, whose limit counts bytes rather than
 * entries. The limit is either a fixed 5 MB or a share of the app's memory class, and each bitmap
 * costs its pixel buffer size.
 */
package com.zenlanor.elegant.volley;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class LruBitmapCache extends LruCache implements ImageLoader.ImageCache {

	private static int defaultCacheSize = 1024 * 1024 * 5;

	private final AtomicBoolean isClearing = new AtomicBoolean();

	@Override
	protected Object create(Object key) {
		return (Bitmap) super.create(key);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		// Row bytes times height is the pixel buffer size, e.g. a 100x50 ARGB_8888 bitmap costs
		// 400 * 50 = 20000 bytes against maxSize.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
	}

	private LruBitmapCache(int maxSize) {
		super(maxSize);
	}

	public LruBitmapCache() {
		this(defaultCacheSize);
	}

	public LruBitmapCache(Context context) {
		// The memory class is in megabytes, so with 64 MB: 64 * 0.15 = 9.6, rounded to 10, times
		// 1024 * 1024 gives a 10485760-byte limit.
		this(Math.round(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * CACHE_PERCENT) * 1024 * 1024);
	}

	/**
	 * A compile-time constant, so the constructor above can use it even though it is declared
	 * later.
	 */
	private static final float CACHE_PERCENT = 0.15f;

	@Override
	public final Bitmap getBitmap(String key) {
		return (Bitmap) get(key);
	}

	@Override
	public final void putBitmap(String key, Bitmap bitmap) {
		put(key, bitmap);
	}

	public final void clear() {
		// The flag is true only while evictAll runs.
		isClearing.set(true);
		evictAll();
		isClearing.set(false);
	}
}
