/*
 * BitmapDrawable that counts users of its bitmap: setInUse(true) adds one and setInUse(false)
 * removes one under the drawable's lock, then a recycle check runs. The bitmap is recycled only
 * when both refCount and pinCount are at most zero, recycleEnabled is set, and the bitmap exists
 * and is not yet recycled.
 */
package com.zenlanor.elegant.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class RecyclingBitmapDrawable extends BitmapDrawable {
    private int pinCount;
    private boolean recycleEnabled;
    private int refCount;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        refCount = 0;
        pinCount = 0;
    }

    private synchronized void recycleIfUnused() {
        if (refCount <= 0 && pinCount <= 0 && recycleEnabled && hasLiveBitmap())
            getBitmap().recycle();
    }

    private synchronized boolean hasLiveBitmap() {
        boolean flag;
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled())
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final void setInUse(boolean flag) {
        synchronized (this) {
            if (flag)
                refCount = 1 + refCount;
            else
                refCount = -1 + refCount;
        }
        recycleIfUnused();
    }
}
