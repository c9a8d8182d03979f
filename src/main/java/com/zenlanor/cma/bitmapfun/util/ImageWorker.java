/*
 * loadImage checks the memory cache on the calling thread; on a miss it queues a job on a shared
 * two-thread pool. The job waits while work is paused, builds the bitmap through the subclass,
 * caches it in memory and posts it to the view on the main thread. The view's tag holds the last
 * requested key, and the post is dropped if the tag has changed since, so a reused view never
 * shows an older image. setPauseWork and setExitTasksEarly steer the queued jobs through
 * pauseLock.
 */
package com.zenlanor.cma.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into ImageViews off the UI thread, from the memory cache, the disk cache or
 * {@link #processBitmap}. A view shows the image of the last key it was given.
 */
public abstract class ImageWorker {
	/**
	 * Static, so every worker shares the same two threads.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	protected final Context context;
	private ImageCacheParams cache;
	private int loadingImage;
	private boolean exitTasksEarly;
	private boolean pauseWork;
	private final Object pauseLock = new Object();

	protected ImageWorker(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Makes the image of data (a URL or path) for the disk cache file; null when it fails. */
	protected abstract Bitmap processBitmap(Object data, File cacheFile);

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCacheParams params) {
		if (params.memoryCache == null) {
			params.initMemoryCache(context);
		}
		cache = params;
	}

	public void loadImage(Object data, ImageView imageView) {
		loadImage(data, imageView, false);
	}

	public void loadImage(final Object data, final ImageView imageView, boolean fromDisk) {
		if (data == null) {
			return;
		}
		final String key = String.valueOf(data);
		Bitmap cached = cache == null ? null : cache.memoryCache.get(key);
		// The tag is set before the cache hit returns, so a hit also stops a pending older load
		// from being shown.
		imageView.setTag(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		EXECUTOR.execute(new Runnable() {
			public void run() {
				synchronized (pauseLock) {
					// Waits in a loop, so a wake-up with pause still set waits again; an exit
					// request also ends the wait.
					while (pauseWork && !exitTasksEarly) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (exitTasksEarly) {
					return;
				}
				File dir = cache != null ? cache.diskCacheDir : new File(context.getCacheDir(), "images");
				dir.mkdirs();
				// The disk file is named by the key's hash code in hex; a hash of 255, for
				// example, gives the file ff.
				final Bitmap bitmap = processBitmap(data, new File(dir, Integer.toHexString(key.hashCode())));
				if (bitmap == null) {
					return;
				}
				if (cache != null) {
					cache.memoryCache.put(key, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Clearing the pause wakes the waiting jobs so they see the exit flag and return.
		setPauseWork(false);
	}

	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				pauseLock.notifyAll();
			}
		}
	}

	/** Files are written as they are fetched, so there is nothing left to write. */
	public void flushCache() {
	}

	public void closeCache() {
		if (cache != null) {
			cache.memoryCache.evictAll();
		}
	}
}
