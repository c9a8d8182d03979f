/*
 * Builds the blurred background lazily from WallpaperHolder's bitmap. The bitmap is shrunk by
 * SCALE, blurred by BlurUtil with RADIUS and wrapped in a BitmapDrawable. The result stays cached
 * until onWallpaperChanged clears it. One class lock guards both the cache and the listener list.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The blurred wallpaper that menus and settings screens use as background, and the listeners told
 * when it changes.
 */
public final class WallpaperUtils {

	/** The wallpaper is shrunk by this factor before blurring. */
	private static final int SCALE = 4;
	private static final int RADIUS = 8;

	private static Drawable background;
	private static final ArrayList<WallpaperListener> listeners = new ArrayList<WallpaperListener>();

	private WallpaperUtils() {
	}

	/** The blurred wallpaper, or null when there is no wallpaper bitmap. */
	public static synchronized Drawable getWallpaperDrawable(Context context) {
		if (background == null) {
			WallpaperHolder.init(context);
			Bitmap wallpaper = WallpaperHolder.getWallpaper();
			if (wallpaper == null || wallpaper.isRecycled()) {
				return null;
			}
			// Example: a 1080 by 1920 wallpaper becomes 270 by 480 before the blur; the max keeps
			// each side at least 1 pixel.
			Bitmap small = Bitmap.createScaledBitmap(wallpaper, Math.max(wallpaper.getWidth() / SCALE, 1),
					Math.max(wallpaper.getHeight() / SCALE, 1), true);
			Bitmap blurred = BlurUtil.fastBlur(small, RADIUS);
			// createScaledBitmap can return the source itself when the size is unchanged, and
			// recycling it then would destroy the shared wallpaper.
			if (small != wallpaper) {
				small.recycle();
			}
			background = new BitmapDrawable(context.getResources(), blurred);
		}
		return background;
	}

	public static synchronized void addListener(WallpaperListener listener) {
		// Duplicates are ignored, so each listener is told once per change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(WallpaperListener listener) {
		listeners.remove(listener);
	}

	/** Forgets the blurred background and tells the listeners; called by WallpaperHolder.update. */
	static void onWallpaperChanged() {
		ArrayList<WallpaperListener> copy;
		// The cache is cleared and the list copied under the lock, but listeners are called on the
		// copy outside it. A listener may therefore add or remove listeners, or fetch the new
		// background, while being told.
		synchronized (WallpaperUtils.class) {
			background = null;
			copy = new ArrayList<WallpaperListener>(listeners);
		}
		for (WallpaperListener listener : copy) {
			listener.onWallpaperChanged();
		}
	}
}
