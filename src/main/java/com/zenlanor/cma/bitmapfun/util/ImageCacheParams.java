/*
 * Holds the application context, the disk cache folder and a memory cache that stays null until
 * initMemoryCache runs; ImageWorker.addImageCache calls initMemoryCache when needed.
 */
package com.zenlanor.cma.bitmapfun.util;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.graphics.Bitmap;

import java.io.File;

/** Where an {@link ImageWorker} keeps images: a memory cache and a folder under the app's cache dir. */
public class ImageCacheParams {
	Context context;
	final File diskCacheDir;
	LruCache<String, Bitmap> memoryCache;

	public ImageCacheParams(Context context, String uniqueName) {
		// Only the application context is kept, so an activity is not held alive.
		this.context = context.getApplicationContext();
		diskCacheDir = new File(context.getCacheDir(), uniqueName);
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/** A memory cache of an eighth of the heap, counted in bytes. */
	public void initMemoryCache(Context context) {
		// With a 256 MB heap limit this allows 32 MB of bitmaps, measured in bytes by sizeOf.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
}
