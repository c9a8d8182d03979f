package com.zenlanor.elegant.wallpaper.fragment;

import com.zenlanor.elegant.model.WallPaperUnit;
import com.e.b.b.c;

import java.util.List;

/**
 * Passed to the parse call in WallpaperPicksTabFragment, which casts the result to
 * List<WallPaperUnit>.
 */
final class PicksTypeToken extends c<List<WallPaperUnit>> {
    final WallpaperPicksTabFragment fragment;

    PicksTypeToken(WallpaperPicksTabFragment fragment1) {
        super();
        fragment = fragment1;
    }
}
