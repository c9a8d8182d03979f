/*
 * Holds the relative folder names under external storage used by the picture cache and related
 * code, a few key names, and the database path under AppStorage's base directory.
 */
package com.zenlanor.cma.cache;

import com.zenlanor.cma.AppStorage;

import java.io.File;

public final class PicwallConstants {
	/**
	 * Each directory constant ends in a separator, so callers can append a name directly.
	 */
	public static final String themeResourceDir = "clauncher.cyou.inc" + File.separator + "CYOUThemeResources" + File.separator;
	
	public static final String iconBgDir = "clauncher.cyou.inc" + File.separator + "CYOUIconBgLogo" + File.separator;

	public static final String picDir = "clauncher.cyou.inc" + File.separator + "CYOUPicResources" + File.separator;
	
	public static final String apkDir = "clauncher.cyou.inc" + File.separator + "apk" + File.separator;
	
	public static int pendingCount = 0;
	
	public static String themeIdKey = "theme_id";
	public static String titleKey = "title";
	public static String thumbnailKey = "thumbnail";
	public static String selectedIdKey = "selectedId";	
	
	public static String getDbPath() {
		return AppStorage.getBaseDir() + File.separator + "cyou_nad_picwall.db";
	}
}
