/*
 * ImageView that keeps a RecyclingBitmapDrawable's in-use flag in step with what it shows. Each
 * new drawable is marked in use and the one it replaces is released. Detaching from the window
 * clears the image, so the last drawable is released as well.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells a RecyclingBitmapDrawable when it starts and stops being displayed here:
 * on setImageDrawable, and when the view is detached from its window.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing goes through setImageDrawable, which is what releases the current drawable
        // before the view leaves the window.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        final Drawable previous = getDrawable();
        super.setImageDrawable(drawable);
        // previous was read before super replaced it, so the outgoing drawable can still be
        // released after the new one is marked.
        notifyDrawable(drawable, true);
        notifyDrawable(previous, false);
    }

    private static void notifyDrawable(Drawable drawable, boolean displayed) {
        // Other drawable types, and null, are passed over.
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setInUse(displayed);
        }
    }
}
