/*
 * Provides a vertically scrolling folder body that scrolls by itself while a dragged item hovers
 * near its top or bottom edge. The owning Folder reports pointer movement through
 * onDropTargetChanged, which checks the y position against edge zones and posts AutoScrollRunnable
 * after a 500 ms delay. cancelAutoScroll removes that post. scrollState records whether a scroll
 * is pending or running, and scrollArmed records whether a new one may start. setScrollOffset sets
 * the top limit, and onScrollChanged passes each scroll change back to the folder.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;

import com.zenlanor.cma.OverScrollView;

public class DragScrollView extends OverScrollView implements DropTargetListener {
    private Launcher launcher;
    private Folder folder;
    private int cellHeight;
    private int edgeSize;
    Handler handler;
    private boolean scrollArmed;
    int scrollSpeed;
    AutoScrollRunnable autoScroller;
    private int scrollState;
    private final int[] location;
    private Rect hitRect;

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoScroller = new AutoScrollRunnable(this);
        scrollState = 0;
        location = new int[2];
        hitRect = new Rect();
        launcher = (Launcher) context;
        final Resources resources = getResources();
        cellHeight = resources.getDimensionPixelSize(R.dimen.folder_cell_height);
        handler = new Handler();
        // Scroll step is 6, raised to 9 on screens above 320 dpi so the scroll keeps a similar
        // speed on denser displays.
        edgeSize = (int) (35 * resources.getDisplayMetrics().density);
        scrollSpeed = 6;
        if (LauncherApplication.densityDpi > 320) {
            scrollSpeed = (int) (scrollSpeed * 1.5);
        }
    }

    final int getChildHeight() {
        return getChildAt(0).getHeight();
    }

    public final void enableScroll() {
        scrollArmed = true;
    }

    public final void setScrollOffset(int offset) {
        // The view scrolls to -offset, so -scrollOffset is the top limit that upward auto-scroll
        // checks against.
        scrollOffset = offset;
        scrollTo(0, -offset);
    }

    @Override
    public final void onDropTargetChanged(int i, DropTarget droptarget) {
        // Only acts while the folder reports overflowing content and is the current drop target.
        if (folder == null || folder != droptarget || !folder.isDragOverflowing()) {
            return;
        }
        int[] location = this.location;
        launcher.getDragLayer().getLocationInDragLayer(this, location);
        int height = getHeight();
        // n is the pointer's y relative to this view's top edge in drag-layer coordinates. With
        // cellHeight 100 and the non-compact layout, n from 1 to 199 starts an upward scroll, and
        // n above height-100 starts a downward one.
        int n = i - this.location[1];
        if (n > 0 && n < ((FolderIcon.useCompactLayout() ? cellHeight : cellHeight * 2))) {
            // Starts only if no scroll is pending, the view is not already at the top limit, and
            // scrolling has been enabled.
            if (scrollState == 0 && mScrollY > -scrollOffset && scrollArmed) {
                scrollState = 1;
                autoScroller.setDirection(0);
                handler.postDelayed(autoScroller, 500);
            }
        } else {
            if (n > height - cellHeight) {
                // Downward scroll needs unseen content below, meaning the scroll position plus the
                // view height is still less than the child's height.
                if (scrollState == 0 && mScrollY + getHeight() < getChildHeight() && scrollArmed) {
                    scrollState = 1;
                    autoScroller.setDirection(1);
                    handler.postDelayed(autoScroller, 500);
                }
            } else {
                // Outside both zones any pending scroll is cancelled and scrolling is enabled
                // again.
                if (scrollState == 1) {
                    cancelAutoScroll();
                }
                scrollArmed = true;
            }
        }
    }

    public final void setFolder(Folder folder) {
        this.folder = folder;
    }

    public final void cancelAutoScroll() {
        scrollState = 0;
        // Removes only the pending post of autoScroller; a run that is already executing is not
        // interrupted here.
        handler.removeCallbacks(autoScroller);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (folder != null) {
            // The folder is told about the new position before the base class handles the change,
            // with scrollOffset passed along.
            folder.onPageLayout(left, top, oldLeft, oldTop, scrollOffset);
        }
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }
}
