/*
 * Gson TypeToken for List<WallPaperUnit>, used by the picks fragment to turn the server's paper
 * list JSON into wallpaper objects.
 */
package com.zenlanor.elegant.wallpaper.fragment;

import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PicksTypeToken extends TypeToken<List<WallPaperUnit>> {
    final WallpaperPicksTabFragment fragment;

    PicksTypeToken(WallpaperPicksTabFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
