/*
 * Static helpers for the welcome screens. compareVersion compares dotted version strings part by
 * part, and getImageSize reads an image resource's size without decoding its pixels.
 * decodeBackground decodes the panorama background scaled down toward a pixel budget: it reads the
 * bounds first, then computeSampleSize picks a sample factor from them.
 */
package com.zenlanor.cma.welcomeActivity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.zenlanor.cma.clauncher.R;

public final class WhatsnewUtils {
    /**
     * Returns 1 when version1 is lower, 0 when the first three parts match, and -1 otherwise,
     * including a null argument or a non-numeric part. For example, "1.2.3" vs "1.10.0" gives 1
     * because 2 < 10 at the second part. Parts after the third are ignored, and a string with
     * fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public static int compareVersion(String version1, String version2) {
        String[] versionArray1;
        String[] versionArray2;
        try {
            versionArray1 = version1.split("\\.");
            versionArray2 = version2.split("\\.");
        } catch (Exception e) {
            return -1;
        }
        int result = parseVersionPart(versionArray1[0], versionArray2[0]);
        if (result == -1) {
            return -1;
        }
        if (result == 1) {
            return 1;
        }
        result = parseVersionPart(versionArray1[1], versionArray2[1]);
        if (result == -1) {
            return -1;
        }
        if (result == 1) {
            return 1;
        }
        result = parseVersionPart(versionArray1[2], versionArray2[2]);
        if (result == -1) {
            return -1;
        }
        if (result == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * The result starts at -1, so both v1 > v2 and a part that does not parse as an int yield -1.
     */
    private static int parseVersionPart(String v1Part, String v2Part) {
        int result = -1;
        try {
            int v1 = Integer.parseInt(v1Part);
            int v2 = Integer.parseInt(v2Part);
            if (v1 < v2) {
                // 如果v1 < v2就返回值 1;
                result = 1;
            } else if (v1 == v2) {
                // 如果相等就返回0
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Point getImageSize(Resources res, int imageResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, imageResId, options);

        return new Point(options.outWidth, options.outHeight);
    }

    public static Bitmap decodeBackground(Resources res, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, which computeSampleSize needs, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.welcome_panorama_background, options);
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[2 * 1024];
        // The target is the requested pixel count; for example, 480x800 gives 384000.
        int sampleSize = computeSampleSize(options, width * height);
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;

        Bitmap ret = null;
        try {
            ret = BitmapFactory.decodeResource(res, R.drawable.welcome_panorama_background, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 根据目标像素数计算采样率, 结果为 2 的幂或 8 的倍数
    private static int computeSampleSize(BitmapFactory.Options options, int target) {
        double w = options.outWidth;
        double h = options.outHeight;
        int candidate;
        if (target == -1) {
            candidate = 1;
        } else {
            // This is the side ratio needed to fit the target area. For example, a 2000x1500 image
            // with target 384000 gives sqrt(7.8125) ≈ 2.795, which rounds up to 3.
            candidate = (int) Math.ceil(Math.sqrt(w * h / target));
        }

        if (candidate <= 128 && target == -1) {
            candidate = 1;
        }
        // Small ratios round up to a power of two, so 3 becomes 4.
        if (candidate <= 8) {
            int result = 1;
            while (result < candidate) {
                result <<= 1;
            }
            return result;
        }
        // Larger ratios round up to a multiple of 8, so 10 gives 16 and 17 gives 24.
        return (candidate + 7) / 8 * 8;
    }
}
