/*
 * Keeps the menu background in step with the wallpaper: when the wallpaper changes and the menu
 * view exists, the new drawable is posted to the background view so it is applied on that view's
 * UI thread.
 */
package com.zenlanor.cma.clauncher.menu;

import android.graphics.drawable.Drawable;

import com.zenlanor.cma.clauncher.WallpaperListener;
import com.zenlanor.cma.clauncher.WallpaperUtils;

final class BackgroundChangeListener implements WallpaperListener {
	final LauncherMenu menu;

	BackgroundChangeListener(LauncherMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onWallpaperChanged() {
		if (menu.menuView != null) {
			Drawable background = WallpaperUtils
					.getWallpaperDrawable(menu.launcher);
			if (background != null) {
				menu.backgroundView.post(new SetBackgroundRunnable(this,
						background));
			}
		}
	}
}
