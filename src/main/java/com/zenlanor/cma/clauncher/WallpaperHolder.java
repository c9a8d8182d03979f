/*
 * Caches the system wallpaper as one static Bitmap, shared by all callers and guarded by the class
 * lock. init fills the cache once; a drawable that is not a bitmap is drawn into a new ARGB_8888
 * bitmap. update clears the cache, reads the wallpaper again and then tells WallpaperUtils, which
 * drops its blurred copy and notifies its listeners.
 */
package com.zenlanor.cma.clauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Keeps one bitmap of the current system wallpaper, read once and read again after a change.
 */
public final class WallpaperHolder {

	private static Bitmap wallpaper;

	private WallpaperHolder() {
	}

	/** Reads the wallpaper if it is not held yet. */
	public static synchronized void init(Context context) {
		// A recycled bitmap counts as absent, so init reads the wallpaper again.
		if (wallpaper != null && !wallpaper.isRecycled()) {
			return;
		}
		Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
		if (drawable == null) {
			wallpaper = null;
		} else if (drawable instanceof BitmapDrawable) {
			wallpaper = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Intrinsic size is -1 for drawables without one, such as a plain colour, and the
			// clamp then makes a 1 by 1 bitmap.
			int w = Math.max(drawable.getIntrinsicWidth(), 1);
			int h = Math.max(drawable.getIntrinsicHeight(), 1);
			wallpaper = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(wallpaper);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
	}

	public static synchronized Bitmap getWallpaper() {
		return wallpaper;
	}

	/** Drops the held wallpaper; the next init reads it again. */
	public static synchronized void reset() {
		wallpaper = null;
	}

	/** Reads the wallpaper again and tells the WallpaperUtils listeners. */
	public static void update(Context context) {
		reset();
		init(context);
		// The notification runs outside this class's lock, so listeners do not hold it while they
		// work.
		WallpaperUtils.onWallpaperChanged();
	}
}
