/*
 * Touch events pass first through onInterceptTouchEvent, which decides when a sideways drag
 * begins, and then through onTouchEvent, which moves the scroll and picks a page on release. Page
 * choice runs through snapToPage, which makes the page current at once and starts the Scroller;
 * computeScroll then steps the scroll each frame through scrollTo. scrollTo is the one place that
 * clamps the visible scroll to the page range while keeping the raw value in unboundedScrollX, and
 * all snap arithmetic starts from that raw value. Page positions come from measured child widths,
 * so they are right only after onMeasure.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A horizontal pager: each child is one page as wide as this view (less the paddings). A drag
 * moves the pages with the finger; on release a fling, or a drag past half a page, goes to the
 * next page and anything else springs back to the page nearest the centre.
 */
public abstract class PagedView extends ViewGroup implements ScreenNumView.OnScreenClickListener {
    /**
     * touchState goes from REST to SCROLLING when a drag passes the slop or a touch lands
     * mid-snap, and goes back to REST on up or cancel.
     */
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    private static final int INVALID_POINTER = -1;
    /**
     * Milliseconds for every snap and every smoothScrollTo.
     */
    private static final int PAGE_SNAP_DURATION = 550;
    /** Fling speed, in dp per second, that turns the page. */
    private static final int MIN_FLING_VELOCITY = 250;

    /**
     * Always clamped to 0..childCount-1 where it is set; it changes when a snap starts, not when
     * the snap ends.
     */
    protected int currentPage;
    protected Scroller scroller;
    protected int touchState = TOUCH_STATE_REST;
    /** Scroll target of a deferred drag; the scroll follows it in computeScroll. */
    protected float touchX;
    /** Time in seconds of the last scroll step. */
    protected float smoothingTime;
    /** Scroll x before clamping to the first and last page. */
    protected int unboundedScrollX;
    /**
     * Chooses pagingTouchSlop rather than touchSlop as the distance that starts a drag.
     */
    protected boolean usePagingTouchSlop = true;
    /** When set, a drag moves touchX and a subclass eases the scroll towards it. */
    protected boolean deferScrollUpdate = false;

    private VelocityTracker velocityTracker;
    private float downMotionX;
    private float lastMotionX;
    private float lastMotionY;
    private int activePointerId = INVALID_POINTER;
    private int touchSlop;
    private int pagingTouchSlop;
    private int maximumVelocity;
    private int minFlingVelocity;
    /**
     * Scroll x of the last page, recomputed in every onMeasure; it is 0 before the first measure
     * or when there are no pages.
     */
    private int maxScrollX;

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        currentPage = 0;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Converts the dp constant to pixels: at density 2.0 a fling needs more than 500 px per
        // second.
        minFlingVelocity = (int) (MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    View getPageAt(int index) {
        return getChildAt(index);
    }

    /** A tap on the indicator's dot goes to that page. */
    @Override
    public void onScreenClick(int index) {
        snapToPage(index);
    }

    /** Shows the page at once, without animation. */
    public void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        int oldPage = currentPage;
        // Clamped, so with three pages setCurrentPage(5) shows page 2 and setCurrentPage(-1) shows
        // page 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        // A page's scroll x is its left edge minus its centring offset, so the page lands centred
        // within the paddings.
        scrollTo(getChildOffset(currentPage) - getRelativeChildOffset(currentPage), 0);
        if (oldPage != currentPage) {
            onPageChanged(currentPage, oldPage, getChildCount());
        }
        invalidate();
    }

    /**
     * Called when the current page changes, at the start of the snap that leads to it.
     */
    protected void onPageChanged(int page, int oldPage, int pageCount) {
    }

    @Override
    public void scrollTo(int x, int y) {
        unboundedScrollX = x;
        // The raw value is kept for snap arithmetic while the view scrolls only within
        // 0..maxScrollX: scrollTo(-30, 0) leaves getScrollX at 0 and unboundedScrollX at -30.
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX)), y);
        // touchX and smoothingTime are reset as well, so a deferred drag starts from the scroll
        // just set rather than a stale target.
        touchX = x;
        smoothingTime = System.nanoTime() / 1e9f;
    }

    /** Moves the scroller one step; false once no scroll is running. */
    protected boolean computeScrollHelper() {
        if (scroller.computeScrollOffset()) {
            // Also compares unboundedScrollX, because past an edge the clamped scroll may stay
            // unchanged while the raw position must still follow the scroller.
            if (getScrollX() != scroller.getCurrX() || getScrollY() != scroller.getCurrY()
                    || unboundedScrollX != scroller.getCurrX()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            // Requests another frame, so computeScroll keeps stepping until the scroller finishes.
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        computeScrollHelper();
    }

    protected void smoothScrollTo(int x, int y) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Starts from unboundedScrollX, not getScrollX, so the animation begins at the raw
        // position even when it lies past an edge.
        scroller.startScroll(unboundedScrollX, getScrollY(), x - unboundedScrollX, y - getScrollY(),
                PAGE_SNAP_DURATION);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Every page gets exactly the view's size less its paddings: a 1080-wide view with 40 px
        // side paddings measures each page 1000 wide.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, widthSize - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(widthSize, heightSize);
        // The last page's scroll x; with three such pages it is 40 + 2*1000 - 40 = 2000.
        maxScrollX = count > 0 ? getChildOffset(count - 1) - getRelativeChildOffset(count - 1) : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        // Page 0 starts at its centring offset and each visible page follows right after the one
        // before it; GONE pages take no room.
        int childLeft = getRelativeChildOffset(0);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, getPaddingTop(), childLeft + childWidth,
                        getPaddingTop() + child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // Keeps the current page in view after a size change or pages set before the first layout.
        if (scroller.isFinished() && touchState == TOUCH_STATE_REST && count > 0) {
            currentPage = Math.max(0, Math.min(currentPage, count - 1));
            scrollTo(getChildOffset(currentPage) - getRelativeChildOffset(currentPage), 0);
        }
    }

    /** Left edge of the page in scroll coordinates. */
    protected int getChildOffset(int index) {
        // Sums the measured widths of the visible pages before index on top of page 0's centring
        // offset; index may exceed the child count.
        int offset = getRelativeChildOffset(0);
        for (int i = 0; i < index && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                offset += child.getMeasuredWidth();
            }
        }
        return offset;
    }

    /** Distance from this view's left edge to the page's left edge when the page is shown. */
    protected int getRelativeChildOffset(int index) {
        int childWidth = index < getChildCount() ? getChildAt(index).getMeasuredWidth() : 0;
        // For a page as wide as the content area this is just paddingLeft; a narrower page gets
        // half the spare width added, which centres it.
        return getPaddingLeft()
                + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - childWidth) / 2;
    }

    protected int getPageNearestToCenterOfScreen() {
        int nearest = currentPage;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            // Compares each page's scroll x with the raw scroll; on a tie the lower page wins, and
            // with no pages currentPage is returned.
            int distance = Math.abs(getChildOffset(i) - getRelativeChildOffset(i) - unboundedScrollX);
            if (distance < minDistance) {
                minDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    protected void snapToCurrentPage() {
        snapToPage(getPageNearestToCenterOfScreen());
    }

    protected void snapTo(int page) {
        snapToPage(page);
    }

    public void snapToPage(int page) {
        snapToPage(page, PAGE_SNAP_DURATION);
    }

    protected void snapToPage(int page, int duration) {
        // With no pages the clamp yields 0, and the three-argument overload then returns before
        // starting anything.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int delta = getChildOffset(page) - getRelativeChildOffset(page) - unboundedScrollX;
        snapToPage(page, delta, duration);
    }

    /** Scrolls by delta over duration ms; the page becomes current at once. */
    protected void snapToPage(int page, int delta, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        int oldPage = currentPage;
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Starts from the raw scroll, so a delta computed by the two-argument overload lands
        // exactly on the page's scroll x.
        scroller.startScroll(unboundedScrollX, 0, delta, 0, duration);
        if (oldPage != currentPage) {
            onPageChanged(currentPage, oldPage, getChildCount());
        }
        invalidate();
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained lazily on the first event of a gesture and recycled on up or cancel, so one
            // tracker spans one gesture.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Starts scrolling once the pointer has moved sideways more than the slop. */
    private void determineScrollingStart(MotionEvent ev) {
        int pointerIndex = ev.findPointerIndex(activePointerId);
        // The index is -1 when the active pointer is not in this event, for instance after that
        // pointer went up.
        if (pointerIndex == -1) {
            return;
        }
        float x = ev.getX(pointerIndex);
        float y = ev.getY(pointerIndex);
        int xDiff = (int) Math.abs(x - lastMotionX);
        int yDiff = (int) Math.abs(y - lastMotionY);
        int slop = usePagingTouchSlop ? pagingTouchSlop : touchSlop;
        // A drag starts only when the sideways move exceeds both the slop and the vertical move,
        // so mostly vertical gestures stay with the children.
        if (xDiff > slop && xDiff > yDiff) {
            touchState = TOUCH_STATE_SCROLLING;
            // lastMotionX is reset here, so the pages do not jump by the slop distance the finger
            // has already covered.
            lastMotionX = x;
            touchX = getScrollX();
            smoothingTime = System.nanoTime() / 1e9f;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // When the active pointer lifts, tracking moves to the other of the first two
            // pointers, and the velocity history is cleared because it belonged to the old
            // pointer.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = downMotionX = ev.getX(newPointerIndex);
            lastMotionY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        int action = ev.getActionMasked();
        // Once a drag is under way, moves are claimed at once without further checks.
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                // Brings the scroll up to date first, as no frame may have been drawn since the
                // snap began. A touch during a snap then catches the pages where they are.
                computeScrollHelper();
                // A snap within touchSlop of its end counts as finished: it jumps to its end and
                // the touch is left to the children. A snap further away is stopped where it is,
                // and the touch takes over the scroll.
                boolean finished = scroller.isFinished()
                        || Math.abs(scroller.getFinalX() - scroller.getCurrX()) < touchSlop;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (finished) {
                        scrollTo(scroller.getFinalX(), scroller.getFinalY());
                    }
                }
                touchState = finished ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                if (!finished) {
                    touchX = getScrollX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToCurrentPage();
                }
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Returning true takes the gesture from the children and hands it to onTouchEvent.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    float x = ev.getX(pointerIndex);
                    // Positive when the finger moves left, which scrolls towards later pages.
                    float deltaX = lastMotionX - x;
                    lastMotionX = x;
                    if (deferScrollUpdate) {
                        // With deferScrollUpdate the drag only moves the target, and the actual
                        // scroll is left to a subclass's easing.
                        touchX += deltaX;
                        smoothingTime = System.nanoTime() / 1e9f;
                        invalidate();
                    } else {
                        // View.scrollBy adds to the clamped scroll and calls scrollTo, so
                        // unboundedScrollX never runs more than one move past an edge.
                        scrollBy((int) deltaX, 0);
                    }
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    float x = pointerIndex == -1 ? lastMotionX : ev.getX(pointerIndex);
                    // Velocity is in pixels per second, capped at the platform's maximum fling
                    // speed; the tracker is non-null here because acquireVelocityTracker ran at
                    // the top.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    int deltaX = (int) (x - downMotionX);
                    // A fling needs both speed and distance: at density 2.0, a 600 px/s swipe of
                    // 40 px is a fling when touchSlop is below 40.
                    boolean isFling = Math.abs(velocityX) > minFlingVelocity
                            && Math.abs(deltaX) > touchSlop;
                    // A fling turns one page in its direction; a slow drag settles on the page
                    // nearest the centre, which is the next one past half a page.
                    if (isFling && velocityX > 0 && deltaX > 0 && currentPage > 0) {
                        snapTo(currentPage - 1);
                    } else if (isFling && velocityX < 0 && deltaX < 0
                            && currentPage < getChildCount() - 1) {
                        snapTo(currentPage + 1);
                    } else {
                        snapToCurrentPage();
                    }
                }
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    snapToCurrentPage();
                }
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Every event is consumed once pages exist, so the gesture stays with this view after
        // ACTION_DOWN.
        return true;
    }
}
