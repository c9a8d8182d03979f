/*
 * An ImageView that shows a blurred copy of each bitmap it is given, wrapped in an IconDrawable,
 * and recycles the bitmap it showed before. onDraw skips drawing once the shown bitmap has been
 * recycled.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.IconDrawable;
import com.zenlanor.cma.clauncher.BlurUtil;

public class CmImageView extends ImageView {

    public CmImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @RemotableViewMethod
    public void setImageBitmap(Bitmap bitmap) {
        Bitmap oldBitmap = null;
        // The current drawable is cast to IconDrawable, so images are expected to arrive only
        // through this method.
        if (getDrawable() != null)
            oldBitmap = ((IconDrawable) getDrawable()).getIconBitmap();

        // The blurred result, not the argument, is what the new IconDrawable holds and displays.
        Bitmap dest1 = BlurUtil.blur(new BitmapDrawable(getResources(),
                bitmap), getContext(), 2);
        super.setImageDrawable(new IconDrawable(dest1));
        // 释放原有的bitmap
        if (oldBitmap != null && !oldBitmap.isRecycled())
            oldBitmap.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            Bitmap bitmap = ((IconDrawable) getDrawable()).getIconBitmap();
            // Drawing a recycled bitmap throws, so the view stays blank instead.
            if (bitmap != null && !bitmap.isRecycled()) {
                super.onDraw(canvas);
            }
        }
    }
}
