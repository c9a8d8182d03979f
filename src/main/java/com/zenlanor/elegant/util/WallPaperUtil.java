/*
 * Decodes wallpaper image files scaled for the screen density and names the wallpaper directory.
 * decodeScaled first reads only the image bounds, picks a source density from the width, and then
 * decodes with an adjusted target density.
 */
package com.zenlanor.elegant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;

import com.zenlanor.elegant.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class WallPaperUtil {
    public static String REQUEST_KEY = "request_wallpaper";

    public static Bitmap decodeScaled(File file, int targetDensity) throws FileNotFoundException {
        Bitmap bitmap = null;
        // Screens at 320 dpi or more get null without the file being read.
        if (targetDensity < 320) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                closeQuietly(boundsStream);
            }
            int i = options.outWidth;
            options.inJustDecodeBounds = false;
            // Images wider than 1000 px are treated as 320-dpi assets, and all others as 240-dpi
            // assets.
            if (i > 1000) {
                options.inDensity = 320;
            } else {
                options.inDensity = 240;
            }
            options.inTargetDensity = targetDensity;
            // For a 320 asset the target drops further: 240 becomes 160, so a 1200 px width scales
            // from 320 to 160 and becomes 600 px; 160 becomes 142.
            if (options.inDensity == 320) {
                if (targetDensity == 240) {
                    options.inTargetDensity = 160;
                } else if (targetDensity == 160) {
                    options.inTargetDensity = 142;
                }
            } else if (options.inDensity == 240 && targetDensity == 160) {
                // Null options decode at full size with no density scaling.
                options = null;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileInputStream);
            }
        }

        return bitmap;
    }

    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    public static String getWallPaperDir() {
        return StoragePaths.cyouPicResourcesDir + "/";
    }

    public interface WallPaperTabType extends Parcelable {
    }
}
