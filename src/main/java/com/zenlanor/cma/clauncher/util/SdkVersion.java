/*
 * Static helpers comparing Build.VERSION.SDK_INT with platform version codes.
 */
package com.zenlanor.cma.clauncher.util;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class SdkVersion {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Same test as supportsLayers.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** API 15 (getDrawableForDensity and friends). */
    public static boolean isIcsMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean isHoneycombMr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /** Hardware layers on views. */
    public static boolean supportsLayers() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Canvas.setBitmap(null) releases the bitmap only from API 16 on. */
    public static boolean canClearCanvasBitmap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
