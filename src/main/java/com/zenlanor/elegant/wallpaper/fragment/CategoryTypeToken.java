/*
 * Captures the generic type List<WallPaperCategoryModel> as a Gson TypeToken, so the category
 * fragment can parse its JSON type list into model objects.
 */
package com.zenlanor.elegant.wallpaper.fragment;

import com.zenlanor.elegant.wallpaper.dao.WallPaperCategoryModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CategoryTypeToken extends TypeToken<List<WallPaperCategoryModel>> {
    final WallPaperCategoryTabFragment fragment;

    CategoryTypeToken(WallPaperCategoryTabFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
