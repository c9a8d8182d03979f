/*
 * Holds one picture's fields and derives its server URLs from HOST and directory. Stored rows and
 * loaded pages fill all six fields, while fromUrl rebuilds a downloaded picture from its wallpaper
 * URL alone.
 */
package com.zenlanor.cma.picwall.model;

/**
 * A picture of the wall, or a category (title, type, iconPath). Its files sit on the picture server
 * under a directory: wallpaper_s.jpg (thumbnail) and wallpaper_l.jpg (the wallpaper).
 */
public final class PicItem {
	public static final String HOST = "http://upload.wallpapers.example/";
	public final String id;
	public final String title;
	/** Relative to HOST, ending in "/". */
	public final String directory;
	public final String iconPath;
	public final String type;
	public final String typeName;

	public PicItem(String id, String title, String directory, String iconPath, String type, String typeName) {
		this.id = id;
		this.title = title;
		this.directory = directory;
		this.iconPath = iconPath;
		this.type = type;
		this.typeName = typeName;
	}

	/** The downloaded picture of a wallpaper URL. */
	public static PicItem fromUrl(String url, String thumbnail) {
		// Cuts by lengths only: HOST plus "a/b/wallpaper_l.jpg" gives directory "a/b/". A URL
		// shorter than HOST plus the file name throws StringIndexOutOfBoundsException.
		return new PicItem(null, null, url.substring(HOST.length(), url.length() - "wallpaper_l.jpg".length()),
				thumbnail, null, null);
	}

	public String getTitle() {
		return title;
	}

	public String getDirectory() {
		return directory;
	}

	/**
	 * Since directory ends in "/", appending a file name gives a full URL.
	 */
	public String getBaseUrl() {
		return HOST + directory;
	}

	public String getDownloadPath() {
		return directory + "wallpaper_l.jpg";
	}

	/** The wallpaper's URL. */
	public String getUrl() {
		return HOST + getDownloadPath();
	}

	public String getPath() {
		return getUrl();
	}
}
