/*
 * Changes ScrollView only once a FolderScrollCallback is set. The content can then be dragged past
 * its bottom, and the callback hears about every scroll change and every finger release. Without a
 * listener, scrolling, over-scroll limits and touch handling stay those of ScrollView. The
 * listener is read on every event, so setting it takes effect from the next drag.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zenlanor.cma.clauncher.FolderScrollCallback;

/**
 * Vertical scroll view whose subclasses keep an offset of the content top (see DragScrollView).
 * With a scroll listener it can be pulled past its content end by up to half its height; the
 * listener hears every scroll change and each release (a folder loads recommendations so).
 */
public class OverScrollView extends ScrollView {
    /** Offset of the content top, in pixels. */
    protected int scrollOffset;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set while the listener loads more content after a pull. */
    public boolean loadingMore;
    /** Cleared by the listener while the pull moves the footer instead of the content. */
    public boolean enabled = true;
    private FolderScrollCallback scrollListener;

    public void setScrollListener(FolderScrollCallback listener) {
        scrollListener = listener;
        // Over-scroll has to be allowed, or the framework never lets a drag pass the end of the
        // content.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setScrollEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch drags with a listener get the larger limit, and flings keep the limit given.
        // On a view 800 px tall, a drag can reach 400 px past the end.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                isTouchEvent && scrollListener != null ? getHeight() / 2 : maxOverScrollY, isTouchEvent);
    }

    /** Content that fits can still be pulled up, so a drag over it is taken as one that scrolls. */
    @Override
    public boolean canScrollVertically(int direction) {
        // A positive direction means scrolling toward the end, and answering true there makes
        // parents hand the drag to this view even when the content fits.
        return super.canScrollVertically(direction) || (scrollListener != null && direction > 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollUpdate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The release is reported before the content springs back, while the pull can be measured.
        if (scrollListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            scrollListener.onRecommendLoadMore();
        }
        // The event always reaches ScrollView after the listener has run, so normal scrolling and
        // the spring-back still happen.
        return super.onTouchEvent(ev);
    }
}
