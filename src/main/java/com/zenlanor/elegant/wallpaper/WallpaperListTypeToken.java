/*
 * Captures the generic type List of WallPaperUnit so Gson can read a JSON array into a wallpaper
 * list.
 */
package com.zenlanor.elegant.wallpaper;

import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.util.List;

final class WallpaperListTypeToken extends com.google.gson.reflect.TypeToken<List<WallPaperUnit>> {

	final WallPaperBrowseActivity activity;

	WallpaperListTypeToken(WallPaperBrowseActivity activity) {
		this.activity = activity;
	}
}
