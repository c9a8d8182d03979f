/*
 * Base reader whose implemented methods all return nothing: null bitmaps, false flags and font
 * color -1. Subclasses override only what their theme supplies. It stores the application and an
 * int passed in as the density. getDefaultIcon and getAltIcon are final and call loadBitmapById
 * with -1 and -2, so a subclass supplies both by overriding that one method.
 */
package com.zenlanor.cma.resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenlanor.cma.clauncher.LauncherApplication;

public abstract class ResourceProvider implements ThemeResourceReader {

	LauncherApplication application;

	/**
	 * Set from the idx argument; ThemeManager passes either the icon cache density or the display
	 * densityDpi.
	 */
	int density;

	public ResourceProvider(LauncherApplication app, int idx) {
		super();
		this.application = app;
		this.density = idx;
	}

	/**
	 * Ids -1 and -2 are the ones getDefaultIcon and getAltIcon request.
	 */
	public Bitmap loadBitmapById(int which) {
		return null;
	}

	@Override
	public Bitmap loadIcon(String packageClassName) {
		return null;
	}

	@Override
	public Bitmap loadIconVariant(String packageClassName, String feature) {
		return null;
	}

	@Override
	public boolean isAvailable(Context context) {
		return false;
	}

	@Override
	public Bitmap loadWallpaper(String name) {
		return null;
	}

	@Override
	public Bitmap loadPreview(String name) {
		return null;
	}

	@Override
	public boolean isDynamic() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public final Bitmap getDefaultIcon() {
		// Returns null unless a subclass overrides loadBitmapById.
		return loadBitmapById(-1);
	}

	@Override
	public final Bitmap getAltIcon() {
		return loadBitmapById(-2);
	}

	@Override
	public Bitmap getFallbackIcon() {
		return null;
	}

	@Override
	public Bitmap getMask(int iconType) {
		return null;
	}

	@Override
	public Bitmap getDockIcon(String iconName) {
		return null;
	}

	@Override
	public Bitmap getAppIcon(String packageName, String activityClassName) {
		return null;
	}

	@Override
	public boolean applyWallpaper(Context context) {
		return false;
	}

	/** -1 (white) means the theme sets no text color. */
	@Override
	public int getIconFontColor() {
		return -1;
	}

	@Override
	public Bitmap getWidgetIcon(String appName) {
		return null;
	}

	@Override
	public Bitmap getComponentIcon(String packageName) {
		return null;
	}

	@Override
	public boolean isMaskAll() {
		return false;
	}

	@Override
	public boolean isSmartPalette() {
		return false;
	}

	@Override
	public boolean isDiyTheme() {
		return false;
	}

	@Override
	public boolean supportsCustomIcons() {
		return false;
	}

	@Override
	public Bitmap getCustomizeCover() {
		return null;
	}
}
