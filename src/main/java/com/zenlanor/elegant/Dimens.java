/*
 * Two R.dimen ids, resolved to pixel sizes through Resources when used.
 */
package com.zenlanor.elegant;

/**
 * The sizes the theme installer scales thumbnails to, by the names its code uses (R holds them).
 */
public final class Dimens {
    public static final int thumbnailWidth = R.dimen.thumbnail_width;
    public static final int thumbnailHeight = R.dimen.thumbnail_height;

    private Dimens() {
    }
}
