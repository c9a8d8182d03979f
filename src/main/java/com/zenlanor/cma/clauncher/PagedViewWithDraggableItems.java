/*
 * Builds a pager's pages lazily from data and lets their items be dragged. scrollToPage, once
 * layoutDone is set, rebuilds the empty pages and marks each one unfilled in footerContent. It
 * then fills the target page and its neighbours through loadPage, and snapToPage does the same for
 * the page a snap heads to. nextPage is set by snapToPage and cleared on the computeScrollHelper
 * frame where scrolling stops, which brackets onScrollStart and onScrollEnd. Every draw gives
 * subclasses the screen centre and the overall scroll progress before the children are drawn.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A pager whose page items can be dragged out: a long press on an item, while the pages rest,
 * hands it to onStartDrag. Its pages are built from data: rebuildPages makes the empty pages,
 * populatePage fills one, and only the current page and its neighbours are filled.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener {

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** The page a snap is going to, -1 while the pages rest. */
    protected int nextPage = -1;
    protected boolean centerPagesVertically = true;
    protected int cellCountX;
    protected int cellCountY;
    protected int pageLayoutPaddingTop;
    protected int pageLayoutPaddingBottom;
    protected int pageLayoutPaddingLeft;
    protected int pageLayoutPaddingRight;
    protected int pageLayoutWidthGap;
    protected int pageLayoutHeightGap;
    /** One flag per page: true until the page is filled from the data. */
    protected ArrayList<Boolean> footerContent = new ArrayList<Boolean>();
    /** Set once the data may be laid out in pages; until then scrollToPage builds nothing. */
    protected boolean layoutDone;
    protected float density;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pixels per dp of the display, read once at construction.
        density = getResources().getDisplayMetrics().density;
    }

    /** Makes the empty pages for the data. */
    protected abstract void rebuildPages();

    /** Fills the page's views from the data. */
    protected abstract void populatePage(int page);

    final boolean isLayoutDone() {
        return layoutDone;
    }

    /** Builds the pages again from the data, shows the page and fills it and its neighbours. */
    public void scrollToPage(int page) {
        // ScrollToCurrentPageTask sets layoutDone and then calls this, so calls made earlier are
        // dropped rather than queued.
        if (!layoutDone) {
            return;
        }
        rebuildPages();
        // The flags are rebuilt after rebuildPages so there is one true flag for each page it just
        // made; clearing them first would size the list from the old child count.
        footerContent.clear();
        for (int i = 0; i < getChildCount(); i++) {
            footerContent.add(true);
        }
        setCurrentPage(page);
        // Only the current page and its neighbours are filled here; the other pages stay flagged
        // until a scroll or snap reaches them.
        loadPage(currentPage);
        requestLayout();
    }

    /** Fills the page and its neighbours where they are not filled yet. */
    public void loadPage(int page) {
        // The bound is the smaller of the page count and the flag count, so a page without a flag
        // is never indexed. With 6 pages, page 3 fills 2, 3 and 4 if they are still flagged, and
        // page 0 fills 0 and 1.
        int count = Math.min(getChildCount(), footerContent.size());
        for (int i = Math.max(0, page - 1); i <= page + 1 && i < count; i++) {
            if (footerContent.get(i)) {
                populatePage(i);
                // Clearing the flag means each page is filled at most once until the next
                // scrollToPage.
                footerContent.set(i, false);
            }
        }
    }

    @Override
    protected void snapToPage(int page, int delta, int duration) {
        // With no pages there is nothing to snap to, and nextPage stays -1, so no start or end
        // event fires.
        if (getChildCount() == 0) {
            return;
        }
        // The target is clamped to a real page: 7 with 5 pages gives 4, and -2 gives 0.
        nextPage = Math.max(0, Math.min(page, getChildCount() - 1));
        onScrollStart();
        super.snapToPage(page, delta, duration);
        // The target and its neighbours are filled as the snap begins, before its frames show
        // them.
        loadPage(nextPage);
    }

    @Override
    protected boolean computeScrollHelper() {
        boolean scrolling = super.computeScrollHelper();
        // A finished scroll with a snap still recorded marks the end of that snap. Resetting
        // nextPage before onScrollEnd makes it fire once per snap.
        if (!scrolling && nextPage != -1) {
            nextPage = -1;
            onScrollEnd();
        }
        return scrolling;
    }

    protected void onScrollStart() {
    }

    protected void onScrollEnd() {
    }

    /** Called at each frame with the scroll position over all pages, 0 at the first, 1 at the last. */
    protected void onScrollProgress(float scrollProgress) {
    }

    /** Called at each frame to turn or fade the pages for the screen centre, in scroll pixels. */
    protected void applyPageTransform(int screenCenter) {
    }

    /** How far the page is from the screen centre, in page widths, from -1 to 1. */
    protected float getScrollProgress(int screenCenter, View page, int index) {
        // A page not measured yet counts as 1 pixel wide, which avoids division by zero.
        int width = Math.max(1, page.getMeasuredWidth());
        // The page centre is its left edge plus half its width. With left 1000 and width 500 the
        // centre is 1250, and a screen centre of 1000 gives (1000 - 1250) / 500 = -0.5.
        float progress = (screenCenter - (page.getLeft() + width / 2f)) / width;
        return Math.max(-1f, Math.min(1f, progress));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        if (count > 0) {
            // The screen centre in scroll pixels is the scroll offset plus half the view width.
            applyPageTransform(getScrollX() + getMeasuredWidth() / 2);
            // range is the scroll position of the last page. With a range of 2000 and scrollX 1000
            // the progress is 0.5; a range of 0, as with one page, gives 0 instead of dividing by
            // zero.
            int range = getChildOffset(count - 1) - getRelativeChildOffset(count - 1);
            onScrollProgress(range > 0 ? getScrollX() / (float) range : 0f);
        }
        // The transform and progress hooks run before the children draw, so each frame draws with
        // its own values.
        super.dispatchDraw(canvas);
    }

    /** Starts dragging the view; false when no drag began. */
    protected abstract boolean onStartDrag(View v);

    @Override
    public boolean onLongClick(View v) {
        // A long press counts only while the pager rests and the view is in touch mode; returning
        // false leaves the press unhandled.
        if (touchState != TOUCH_STATE_REST || !v.isInTouchMode()) {
            return false;
        }
        return onStartDrag(v);
    }
}
