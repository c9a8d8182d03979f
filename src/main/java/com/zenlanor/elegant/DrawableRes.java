/*
 * Aliases of R.drawable ids named for their use, not for the resource names; not instantiable.
 */
package com.zenlanor.elegant;

/**
 * The plain art of the wallpaper store, by the names its code uses (R holds them).
 */
public final class DrawableRes {
    public static final int load_failed = R.drawable.wallpaper_load_failed;
    public static final int movebarThumb = R.drawable.wallpaper_movebar_thumb;
    public static final int defaultAppIcon = R.drawable.wallpaper_default_app_icon;

    private DrawableRes() {
    }
}
