package com.zenlanor.cma.resource;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Read side of a theme: icon, mask, wallpaper and preview bitmaps, feature flags and text color,
 * plus the ThemeCallback it was built from. ThemeManager hands out readers of this type, and
 * ResourceProvider gives default null, false or -1 answers for most methods.
 */
public interface ThemeResourceReader {

	Bitmap loadIcon(String packageClassName);

	Bitmap loadIconVariant(String packageClassName, String feature);

	Bitmap loadWallpaper(String name);

	Bitmap loadPreview(String name);

	boolean hasPreview();

	boolean hasWallpaper();

	boolean isDynamic();

	boolean isLocked();

	Bitmap getDefaultIcon();

	Bitmap getAltIcon();

	Bitmap getFallbackIcon();
	
	/**
	 * ThemeApplyTask marks a theme applied only when this returns true after a reload.
	 */
	boolean isAvailable(Context context);
	
	ThemeCallback getThemeSource();

	void setThemeSource(ThemeCallback themeSource);

	int getVersion();

	Bitmap getMask(int iconType);

	Bitmap getDockIcon(String iconName);

	Bitmap getAppIcon(String packageName, String activityClassName);

	boolean applyWallpaper(Context context);

	int getIconFontColor();

	Bitmap getWidgetIcon(String appName);

	Bitmap getComponentIcon(String packageName);

	boolean isMaskAll();

	boolean isSmartPalette();

	boolean isDiyTheme();

	boolean supportsCustomIcons();

	Bitmap getCustomizeCover();
}
