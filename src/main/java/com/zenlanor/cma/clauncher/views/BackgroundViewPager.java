/*
 * Draws one background image behind a ViewPager's pages and shifts it sideways as the pages
 * scroll, so the image moves slower than the pages. updateBackground builds the bitmap, the source
 * and destination rects and the scroll scale from the view size and the adapter's page count. It
 * runs on size change, on adapter data change through the registered observer, and when the
 * adapter is set to null. onPageScrolled turns the scroll position into scrollOffset, and
 * dispatchDraw paints the bitmap at that offset before the children are drawn.
 */
package com.zenlanor.cma.clauncher.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BackgroundViewPager extends ViewPager {

    private Bitmap backgroundBitmap;

    private float scale;

    /**
     * Registered on each adapter passed to setAdapter and removed from the previous one, so a
     * change in page count rebuilds the background sizes and redraws.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateBackground();
            invalidate();
        }
    };

    private float scrollOffset;

    private Rect srcRect;

    private RectF dstRect;

    private int pageCount;

    private int backgroundResId;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // The scroll position in pixels times scale, negated so the image moves left as the pages
        // do. Example: 3 pages of width 400 give scale 0.2, so position 1 with a 100 px offset
        // gives -0.2 * 500 = -100.
        scrollOffset = -scale * (getWidth() * position + positionOffsetPixels);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap size and both rects depend on width and height, so they are rebuilt whenever
        // the view is resized.
        updateBackground();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backgroundBitmap != null) {

            // Restoring to this count undoes the translate below, so the children are drawn in
            // their normal coordinates.
            int clipRestoreCount = canvas.save();

            final Rect clip = canvas.getClipBounds();
            // Moves the origin to the visible area's top-left corner, so the image position
            // depends only on scrollOffset.
            canvas.translate(clip.left, clip.top);

            // dstRect is only built once a bitmap and a non-zero size were present. The
            // destination keeps its width and height and is shifted by scrollOffset.
            final RectF dst = new RectF(scrollOffset, 0, dstRect.right + scrollOffset,
                    dstRect.bottom);
            // The whole bitmap (srcRect) is stretched into the shifted destination, and super then
            // draws the pages on top of it.
            canvas.drawBitmap(backgroundBitmap, srcRect, dst, null);

            canvas.restoreToCount(clipRestoreCount);

        }

        super.dispatchDraw(canvas);
    }

    /**
     * Rebuilds the bitmap and rects for the current size. It runs on size change, on adapter data
     * changes and when the adapter is cleared. Nothing is measured while width or height is 0.
     */
    private void updateBackground() {
        boolean xRepeat = false;

        final int width = getWidth();
        final int height = getHeight();

        // With no resource id, any bitmap built earlier is kept and only the sizes below are
        // recomputed.
        if (backgroundResId > 0) {
            final Resources res = getResources();
            final Drawable drawable = res.getDrawable(backgroundResId);
            if (drawable instanceof BitmapDrawable) {
                backgroundBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (width > 0 && height > 0) {
                // keep the rendered bitmap's own height when scaling
                xRepeat = true;

                // render the drawable into a bitmap of the pager's size
                backgroundBitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(backgroundBitmap);
                drawable.setBounds(getLeft(), getTop(), getRight(), getBottom());
                drawable.draw(canvas);
            }
        }

        if (backgroundBitmap != null && width != 0 && height != 0) {

            final int pageWidth = width;
            // pageCount keeps its last positive value when the adapter is missing or empty, so the
            // image is still sized for the old count.
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                this.pageCount = getAdapter().getCount();
            }

            final int bitmapWidth = backgroundBitmap.getWidth();
            final int bitmapHeight = backgroundBitmap.getHeight();

            // The image spans all pages side by side. Example: 3 pages of 400 px give a 1200 px
            // wide destination, and a 600x300 bitmap then gets height 1200 / 2 = 600.
            final float displayWidth = this.pageCount * pageWidth;
            final float displayHeight = xRepeat ? bitmapHeight
                    : displayWidth / ((float) bitmapWidth / bitmapHeight);

            srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
            dstRect = new RectF(0, 0, displayWidth, displayHeight);

            final Rect to = new Rect(0, 0, this.pageCount * pageWidth, height);

            // the background moves at a fraction of the page scroll speed
            scale = to.width() / (pageWidth * 15.0f);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Unregister from the old adapter first so its changes no longer redraw this pager.
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataSetObserver);
        }

        super.setAdapter(adapter);

        // With no adapter, no data change will arrive, so the background is rebuilt and a redraw
        // and a layout are requested here.
        if (adapter == null) {
            updateBackground();
            invalidate();
            requestLayout();
        } else {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    protected BackgroundViewPager() {
        super(null);
    }

    public BackgroundViewPager(Context context) {
        super(context);
    }

    public BackgroundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
