/*
 * PagedView subclass that picks one of two scrolling behaviours through scrollMode. In
 * SCROLL_MODE_GOOGLE every overridden scroll and snap call goes straight to PagedView. In the
 * other mode, snaps run through animateToPage with a ScrollInterpolator-driven Scroller, and
 * finger drags are eased exponentially in computeScroll. init sets scrollMode, and the custom
 * scroller and interpolator are created there only for the other mode. Touch handling discards any
 * exception thrown by the base class.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * PagedView with an optional smooth scrolling mode
 *
 */
public abstract class SmoothPagedView extends PagedView {

    private static final int SCROLL_MODE_NEXUS_LAUNCHER = 0;
    private static final int SCROLL_MODE_GOOGLE = 1;

    /**
     * Negative time constant chosen so that exp(0.016 / SCROLL_DECAY) equals 0.75 for a 16 ms
     * frame.
     */
    private static final float SCROLL_DECAY = (float) (0.016d / Math.log(0.75d));
    int scrollMode;
    private float maxVelocity;
    private float velocityFactor;
    private Interpolator scrollInterpolator;

    public SmoothPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        usePagingTouchSlop = false;
        // Reads scrollMode as it stands when the base constructor returns.
        deferScrollUpdate = scrollMode != SCROLL_MODE_GOOGLE;
    }

    @Override
    protected final void init() {
        super.init();
        scrollMode = SCROLL_MODE_GOOGLE; //change scroll animation

        if (scrollMode == SCROLL_MODE_NEXUS_LAUNCHER) {
            maxVelocity = 2500f;
            velocityFactor = 0.4f;
            scrollInterpolator = new ScrollInterpolator();
            scroller = new Scroller(getContext(), scrollInterpolator);
        }
    }
    @Override
    public void computeScroll(){
    	if(scrollMode == SCROLL_MODE_GOOGLE){
    		super.computeScroll();
    	}else{
    		// While dragging, the scroll position moves part of the way toward touchX on each
    		// frame. After 16 ms, e is 0.75, so a 100 px gap closes by 75 px. Redraws continue
    		// while the gap exceeds one pixel.
    		if (!computeScrollHelper() && touchState == TOUCH_STATE_SCROLLING) {
    			float now = System.nanoTime() / 1e9f;
    			float e = (float) Math.exp((now - smoothingTime) / SCROLL_DECAY);
    			float diff = touchX - this.unboundedScrollX;
    			scrollTo(Math.round(this.unboundedScrollX + e * diff), mScrollY);
    			smoothingTime = now;
    			if (diff > 1f || diff < -1f) {
    				invalidate();
    			}
    		}
    	}
    }
    @Override
    protected final void smoothScrollTo(int x, int y) {
        if (scrollMode == SCROLL_MODE_GOOGLE) {
            super.smoothScrollTo(x, y);
        } else {
            animateToPage(x, true);
        }
    }

    private void animateToPage(int page, boolean clearLastMotionX) {
        // Clamps the target to an existing page. Even for the current page, the distance counts as
        // at least 1.
        page = Math.max(0, Math.min(page, getChildCount() - 1));

        int pageDistance = Math.max(1, Math.abs(page - currentPage));
        // distance from the current scroll position to the target page
        int delta = getChildOffset(page) - getRelativeChildOffset(page) - unboundedScrollX;

        // Nexus Launcher Scrolling
        int duration = 100 * (pageDistance + 1);

        int velocity = Math.abs(0);

        // A running scroll is stopped first so the new snap starts from the current position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
       // Snaps that come from smoothScrollTo or snapToCurrentPage pass the page distance to the
       // interpolator. snapTo resets it instead.
       if(clearLastMotionX){
    	   ((ScrollInterpolator)scrollInterpolator).setPageDistance(pageDistance);
       }
       else
           ((ScrollInterpolator)scrollInterpolator).reset();

        if (velocity > 0) {
            // Use the velocity as another factor in computing the duration
            duration = (int) (duration / (velocity / maxVelocity) * velocityFactor + duration);
        } else {
            duration += 100;
        }

        snapToPage(page, delta, duration);
    }

	@Override
	protected void snapTo(int page) {
		if (scrollMode == SCROLL_MODE_GOOGLE) {
			super.snapTo(page);
		} else {
			animateToPage(page, false);
		}
	}

    @Override
    protected final void snapToCurrentPage() {
        if (scrollMode == SCROLL_MODE_GOOGLE) {
            super.snapToCurrentPage();
        } else {
            animateToPage(getPageNearestToCenterOfScreen(), true);
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Any exception from the base handler is dropped and the event is reported as not
		// intercepted.
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
		}
		return result;
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// Likewise, a failed touch event is reported as unhandled instead of propagating.
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return handled;
	}

}
