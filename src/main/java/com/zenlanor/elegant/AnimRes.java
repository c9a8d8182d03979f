/*
 * Aliases of R.anim ids under the names the search and store code use; the private constructor
 * blocks instances.
 */
package com.zenlanor.elegant;

/**
 * The animations of the search screen and its dialog, by the names its code uses (R holds them).
 */
public final class AnimRes {
    public static final int refresh_rotate = R.anim.refresh_rotate;

    // The wallpaper store's.
    public static final int showTop = R.anim.menushow;
    public static final int showBottom = R.anim.menushow;
    public static final int hideTop = R.anim.menuhide;
    public static final int hideBottom = R.anim.menuhide;

    private AnimRes() {
    }
}
