/*
 * A TextView that draws its icon's bitmap and none of its own text.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public final class PagedViewIconLabel extends TextView {
    PagedViewIcon icon;
    Paint paint;

    public PagedViewIconLabel(Context context, PagedViewIcon icon) {
        super(context);
        this.icon = icon;
        this.paint = new Paint();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Bitmap iconBitmap = this.icon.getIconBitmap();
        if (iconBitmap != null) {
            int x = this.getScrollX() + this.getCompoundPaddingLeft();
            // The vertical position comes from the icon's top padding, not from this view's
            // padding.
            int y = this.icon.getPaddingTop();
            // Center the bitmap horizontally between the compound paddings
            x = x + ((this.getWidth() - this.getCompoundPaddingRight() - this.getCompoundPaddingLeft() - iconBitmap.getWidth()) / 2);
            canvas.drawBitmap(iconBitmap, x, y, this.paint);
        }
    }
}
