/*
 * Applies a loaded wallpaper on the UI thread: keeps the bitmap on the activity and sets it as the
 * base view's background.
 */
package com.zenlanor.cma.keyguard.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenlanor.cma.clauncher.R;

final class WallpaperUpdater implements Runnable {
	final WallpaperLoader loader;
	private final Bitmap bitmap;

	WallpaperUpdater(WallpaperLoader wallpaperLoader,
			Bitmap bitmap) {
		this.loader = wallpaperLoader;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		loader.activity.background = bitmap;
		// Runs through runOnUiThread from WallpaperLoader, because view changes must happen on the
		// UI thread.
		loader.activity.findViewById(R.id.base).setBackgroundDrawable(new BitmapDrawable(loader.activity.getResources(),bitmap));
	}
}
