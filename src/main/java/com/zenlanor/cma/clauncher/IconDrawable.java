/*
 * BitmapDrawable over an icon bitmap; recycle sets recycled and frees the bitmap, after which it
 * can no longer be drawn, so the flag lets holders check first.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Draws an icon bitmap; recycle() frees the bitmap once it is no longer shown.
 */
public class IconDrawable extends BitmapDrawable {
    public boolean recycled;

    public IconDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public Bitmap getIconBitmap() {
        return getBitmap();
    }

    public void recycle() {
        recycled = true;
        getBitmap().recycle();
    }
}
