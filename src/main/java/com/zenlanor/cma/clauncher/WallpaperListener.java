/*
 * Callback for wallpaper changes, called outside the WallpaperUtils lock.
 */
package com.zenlanor.cma.clauncher;

/**
 * Told when the system wallpaper changed (registered through WallpaperUtils.addListener).
 */
public interface WallpaperListener {

	void onWallpaperChanged();
}
