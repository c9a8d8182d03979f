package com.zenlanor.elegant.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Image view that tracks whether it still has to be drawn after new content is set.
 */
public final class BrowseImageView extends ImageView {

    boolean needsRedraw = false;

    /** Set once the full image is shown; its drawn width goes to the move bar. */
    public boolean loaded;
    public float imageWidth;

    private static final ArrayList<BrowseImageView> pages = new ArrayList<BrowseImageView>();

    public BrowseImageView(Context context) {
        super(context);
    }

    /** A page of the browse pager; releaseAll lets go of every page made so. */
    public static BrowseImageView create(Context context) {
        BrowseImageView page = new BrowseImageView(context);
        page.setScaleType(ScaleType.MATRIX);
        pages.add(page);
        return page;
    }

    public static void releaseAll() {
        for (BrowseImageView page : pages) {
            page.setImageDrawable(null);
        }
        pages.clear();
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
