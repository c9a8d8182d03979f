/*
 * Gathers static bitmap, storage and network helpers that share no state. Only decodeSampledFile
 * calls another helper: it asks calculateInSampleSize for a power-of-two downsampling factor,
 * based on the image bounds, before it decodes. The other helpers stand alone: one reads the
 * external storage state, one writes a bitmap as a PNG file and one checks whether any network
 * reports a connected state.
 */
package com.zenlanor.elegant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    /**
     * Returns null for an empty path, a non-positive requested size or a missing file. Any
     * Throwable during decoding, out-of-memory errors included, is printed and swallowed, so the
     * caller gets either null or the bitmap decoded before the failure.
     */
    public static Bitmap decodeSampledFile(final String filePath, final int reqWidth, final int reqHeight) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(filePath) || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        File imageFile = new File(filePath);
        if (!imageFile.exists()) {
            return bitmap;
        }

        FileInputStream file = null;
        ByteArrayOutputStream baos = null;

        try {
            file = new FileInputStream(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight and allocates no pixels, so the
            // sample size can be chosen before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(file.getFD(), null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(file.getFD(),
                    null, options);

            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Example: a 4000x3000 image requested at 1000x750 gives halves of 2000 and 1500. At factor 1
     * both quotients exceed the request, so the factor doubles to 2. Then 1500/2 = 750 is not
     * above 750, so 2 is returned and the image decodes at 2000x1500.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @SuppressWarnings("deprecation")
    public static String getExternalStoragePath() {
        File file = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory();
        }
        // Returns an empty string when storage is not mounted, where
        // StorageUtils.getExternalStoragePath returns null.
        return file != null ? file.toString() : "";
    }

    /**
     * Creates missing parent directories and replaces any existing file. PNG ignores the quality
     * argument of 90, and any failure is printed but not reported to the caller.
     */
    public static void saveBitmap(final String filePath, final String filename, final Bitmap bitmap) {
        if (filePath == null || filename == null || bitmap == null) {
            return;
        }

        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(filePath + File.separator + filename);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network listed by the connectivity service is CONNECTED, and
     * false when the service or its list is unavailable.
     */
    public static boolean isNetworkConnected(final Context context) {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
