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
        return Build.VERSION.SDK_INT < 11;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /** API 15 (getDrawableForDensity and friends). */
    public static boolean isIcsMr1OrLater() {
        return Build.VERSION.SDK_INT >= 15;
    }

    /** API 12. */
    public static boolean isHoneycombMr1OrLater() {
        return Build.VERSION.SDK_INT >= 12;
    }

    /** Hardware layers on views. */
    public static boolean supportsLayers() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /** Canvas.setBitmap(null) releases the bitmap only from API 16 on. */
    public static boolean canClearCanvasBitmap() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
