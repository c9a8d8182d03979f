/*
 * Captures the runtime type List<WallPaperCategoryModel> so Gson can deserialize a JSON array of
 * wallpaper categories into that list.
 */
package com.zenlanor.elegant.fragment;

import com.zenlanor.elegant.wallpaper.dao.WallPaperCategoryModel;

import java.util.List;

final class WallPaperCategoryTypeToken extends com.google.gson.reflect.TypeToken<List<WallPaperCategoryModel>> {

	WallPaperCategoryTypeToken(WallPaperCategoryTabFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Assigned once in the constructor to the tab fragment passed in.
	 */
	final WallPaperCategoryTabFragment fragment;
}
