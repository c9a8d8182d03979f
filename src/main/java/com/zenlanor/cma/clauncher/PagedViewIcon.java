/*
 * applyFromAppInfo fills the view from an AppInfo and keeps its bitmap. setPressed builds or drops
 * the outline and registers or clears this icon with the PagedViewCellLayout two levels up, which
 * reads the outline through getPressedOutline. The outline is the icon at reduced opacity on a
 * bitmap padded by getOutlinePadding on each side.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app in the drawer or in a drawer folder: its icon above its label. While pressed it gives
 * its page a faint copy of the icon to draw behind it as the pressed outline.
 */
public class PagedViewIcon extends TextView {
    private static final int OUTLINE_PADDING = 2;
    /** Set for icons that may be dragged out. */
    boolean draggable;
    private Bitmap iconBitmap;
    private Bitmap pressedOutline;

    public PagedViewIcon(Context context) {
        super(context);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    static int getOutlinePadding() {
        return OUTLINE_PADDING;
    }

    public final void applyFromAppInfo(AppInfo info) {
        applyFromAppInfo(info, false);
    }

    /** Shows the app's icon and label; with scaleIcon the icon is drawn at app_icon_size. */
    public final void applyFromAppInfo(AppInfo info, boolean scaleIcon) {
        iconBitmap = info.iconBitmap;
        // A new drawable wraps the same bitmap on each call; with scaleIcon the bounds set here
        // decide the drawn size, and otherwise the bitmap's intrinsic size is used.
        Drawable icon = new BitmapDrawable(getResources(), iconBitmap);
        if (scaleIcon) {
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            icon.setBounds(0, 0, size, size);
            setCompoundDrawables(null, icon, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        setText(info.title);
        // The tag carries the AppInfo, so handlers that receive this view can find the app.
        setTag(info);
    }

    public final Bitmap getIconBitmap() {
        return iconBitmap;
    }

    final Bitmap getPressedOutline() {
        return pressedOutline;
    }

    public final void setNameColor(int color) {
        setTextColor(color);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Rebuilt on every press and dropped on release; an icon with no bitmap yet has no
        // outline.
        pressedOutline = pressed && iconBitmap != null ? createOutline() : null;
        if (getParent() != null && getParent().getParent() instanceof PagedViewCellLayout) {
            ((PagedViewCellLayout) getParent().getParent()).setPressedIcon(pressed ? this : null);
        }
    }

    private Bitmap createOutline() {
        // The outline is larger by the padding on each side: a 96x96 icon gives a 100x100 bitmap
        // with the icon drawn 2 px in.
        Bitmap outline = Bitmap.createBitmap(iconBitmap.getWidth() + 2 * OUTLINE_PADDING,
                iconBitmap.getHeight() + 2 * OUTLINE_PADDING, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // An alpha of 96 out of 255 draws the copy at about 38% opacity.
        paint.setAlpha(96);
        new Canvas(outline).drawBitmap(iconBitmap, OUTLINE_PADDING, OUTLINE_PADDING, paint);
        return outline;
    }
}
