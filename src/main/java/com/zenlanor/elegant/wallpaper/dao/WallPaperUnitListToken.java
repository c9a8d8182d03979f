/*
 * Carries List<WallPaperUnit> as a generic Type for WallPaperJsonParser's fromJson call on types 1
 * to 3; the constructor stores the parser that created it.
 */
package com.zenlanor.elegant.wallpaper.dao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WallPaperUnitListToken
    extends TypeToken<List<WallPaperUnit>>
{

    final WallPaperJsonParser parser;

    WallPaperUnitListToken(WallPaperJsonParser wallpaperjsonparser)
    {
        super();
        parser = wallpaperjsonparser;
    }
}
