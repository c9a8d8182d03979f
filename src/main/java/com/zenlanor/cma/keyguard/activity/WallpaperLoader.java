/*
 * Builds a blurred wallpaper sized to the screen, then hands it to the UI thread through a
 * WallpaperUpdater.
 */
package com.zenlanor.cma.keyguard.activity;

import android.graphics.Bitmap;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.Launcher;

final class WallpaperLoader implements Runnable {
	final KeyguardSettingActivity activity;

	WallpaperLoader(KeyguardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Bitmap wallpaper = DeviceUtils.getBlurredWallpaper(
				Launcher.getInstance(), DeviceUtils.getScreenWidth(activity.getBaseContext()),
				DeviceUtils.getScreenHeight(activity.getBaseContext()));
		// A null result leaves the current background untouched.
		if (wallpaper != null)
			activity.runOnUiThread(new WallpaperUpdater(this, wallpaper));
	}
}
