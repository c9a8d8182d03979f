/*
 * A Runnable that scrolls a DragScrollView by its scroll speed each time it runs, upward for
 * direction 0 and downward otherwise, and posts itself again on the view's handler.
 */
package com.zenlanor.cma.clauncher;

/**
 * Scrolls a folder's DragScrollView by its scroll speed on every run, up or down, and runs again
 * until the view stops moving at its end or the drag view cancels it.
 */
final class AutoScrollRunnable implements Runnable {
    private final DragScrollView view;
    /** 0 scrolls up, 1 scrolls down. */
    private int direction;

    AutoScrollRunnable(DragScrollView view) {
        this.view = view;
    }

    final void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public final void run() {
        int before = view.getScrollY();
        view.scrollBy(0, direction == 0 ? -view.scrollSpeed : view.scrollSpeed);
        // It posts itself again every 16 ms only while the scroll position changes, so it stops by
        // itself once the view reaches its top or bottom.
        if (view.getScrollY() != before) {
            view.handler.postDelayed(this, 16);
        }
    }
}
