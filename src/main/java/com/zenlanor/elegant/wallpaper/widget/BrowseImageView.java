package com.zenlanor.elegant.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * Image view that tracks whether it still has to be drawn after new content is set.
 */
public final class BrowseImageView extends ImageView {

    boolean needsRedraw = false;

    public BrowseImageView(Context context) {
        super(context);
    }

    /**
     * The flag changes only while it is true. Once false it stays false, and onDraw clears it.
     */
    public void setNeedsRedraw(boolean needsRedraw) {
        if (this.needsRedraw) {
            this.needsRedraw = needsRedraw;
        }
    }

    public boolean getNeedsRedraw() {
        return needsRedraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setNeedsRedraw(false);
    }
}
