package com.zenlanor.elegant;

/**
 * The animations of the search screen and its dialog, by the names its code uses (R holds them).
 */
public final class AnimRes {
    public static final int refresh_rotate = R.anim.refresh_rotate;

    private AnimRes() {
    }
}
