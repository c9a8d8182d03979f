/*
 * Finds a wallpaper's file in WallPaperUtil.getWallPaperDir(), named new Md5Hash(url).getHash()
 * with a .png suffix, a .jpg suffix or none, and deletes those files. It also reads the in-use
 * wallpaper preference and clears entries in the downLoadBubble_wallpaper preference file.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.util.WallPaperUtil;

import java.io.File;

public final class WallPaperFileCache {

	/**
	 * Returns null when nothing has been stored under key_inuse_wallpaper.
	 */
	public static String getInUseWallpaper(Context context) {

		SharedPreferences sp = context.getSharedPreferences(
				"inuse_wallpaper", Context.MODE_PRIVATE);
		return sp.getString("key_inuse_wallpaper", null);
	}

	/**
	 * Tries .png, then .jpg, then no suffix, and returns the first path that exists, or null if
	 * none does. For example, when only hash.jpg is present, that path is returned. The delete
	 * calls run only on paths just found not to exist.
	 */
	public static String findCachedFile(String url) {

		String fileName = WallPaperUtil.getWallPaperDir()
				+ new Md5Hash(url).getHash() + ".png";
		File file = new File(fileName);
		if (!file.exists()) {
			file.delete();
			fileName = WallPaperUtil.getWallPaperDir()
					+ new Md5Hash(url).getHash() + ".jpg";
			file = new File(fileName);
			if (!file.exists()) {
				file.delete();
				fileName = WallPaperUtil.getWallPaperDir()
						+ new Md5Hash(url).getHash();
				file = new File(fileName);
				if (!file.exists()) {
					return null;
				}
			}
		}
		return fileName;
	}

	/**
	 * Deletes the full image under all three names, then the preview files stored under the hash
	 * of iconPath plus the current preview name and iconPath plus wallpaper_m.jpg. This covers
	 * both preview names on a 160 dpi screen.
	 */
	public static void deleteCachedFiles(Context context,
			WallPaperUnit unit) {

		deleteIfFile(new File(WallPaperUtil
				.getWallPaperDir()
				+ new Md5Hash(unit.path).getHash()
				+ ".png"));
		deleteIfFile(new File(WallPaperUtil
				.getWallPaperDir()
				+ new Md5Hash(unit.path).getHash()
				+ ".jpg"));
		deleteIfFile(new File(WallPaperUtil
				.getWallPaperDir()
				+ new Md5Hash(unit.path).getHash()));
		deleteIfFile(new File(WallPaperUtil
				.getWallPaperDir()
				+ new Md5Hash(unit.path).getHash()));
		deleteIfFile(new File(WallPaperUtil
				.getWallPaperDir()
				+ new Md5Hash(unit.iconPath
						+ WallPaperImageLoader.getPreviewFileName(context)).getHash()));
		deleteIfFile(new File(WallPaperUtil
				.getWallPaperDir()
				+ new Md5Hash(unit.iconPath
						+ "wallpaper_m.jpg").getHash()));
	}

	public static void removeBubbleRecord(Context context, String key) {

		SharedPreferences sp = context.getSharedPreferences(
				"downLoadBubble_wallpaper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		// commit writes synchronously, so the key is gone from the file when this returns.
		editor.commit();
	}

	/**
	 * Leaves directories and missing paths alone.
	 */
	private static void deleteIfFile(File file) {
		if ((file.exists()) && (file.isFile())) {
			file.delete();
		}
	}

	static public void clearBubbleRecords(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"downLoadBubble_wallpaper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
}
