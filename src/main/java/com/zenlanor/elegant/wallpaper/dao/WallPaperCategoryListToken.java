/*
 * Subclass of Gson's TypeToken that carries the generic type List<WallPaperCategoryModel> for
 * WallPaperJsonParser's fromJson call; the constructor stores the parser that created it.
 */
package com.zenlanor.elegant.wallpaper.dao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WallPaperCategoryListToken
    extends TypeToken<List<WallPaperCategoryModel>>
{

    final WallPaperJsonParser parser;

    WallPaperCategoryListToken(WallPaperJsonParser wallpaperjsonparser)
    {
        super();
        parser = wallpaperjsonparser;
    }
}
