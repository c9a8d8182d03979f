/*
 * Lays out the dock as one row whose cells are a column wide, with the free width split into equal
 * margins around the items present, plus one slot while openGap is in effect. Drag code maps a
 * touch x to a rank with getCellIndex, getDragOffset and getInsertIndex, all built on the slot
 * width that measureCells sets. Reordering goes prepareReorder, then moveItem for each item, which
 * marks its new cell and slides it there with a short animator kept in animators. The static
 * attached field points at the last dock attached to a window.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

import java.util.HashMap;

/**
 * The dock row. Items sit in ranks 0..n-1 and the row is spread evenly over the n items, or
 * over n + 1 while a gap is open for a drop. Moving an item to another rank slides it there.
 */
public class CustomHotseat extends HotseatCellLayout {
    private static final int MOVE_DURATION = 150;
    /** The dock on screen, whose folder previews clearPreview removes. */
    private static CustomHotseat attached;
    /**
     * Running slide per item, keyed by its params; moveItem cancels an entry before starting
     * another for the same item.
     */
    final HashMap<HotseatLayoutParams, ValueAnimatorHolder> animators =
            new HashMap<HotseatLayoutParams, ValueAnimatorHolder>();
    /**
     * True while room for one extra item is reserved; measureCells counts it as a slot.
     */
    private boolean gapOpen;

    public CustomHotseat(Context context) {
        super(context);
    }

    public CustomHotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared only when no other dock has attached since, so a newer dock stays reachable.
        if (attached == this) {
            attached = null;
        }
    }

    public static void clearPreview() {
        if (attached != null) {
            attached.clearFolderPreviews();
        }
    }

    public final ViewGroup getContainer() {
        return host;
    }

    public final void setCellCount(int x, int y) {
        setGridSize(x, y);
    }

    /** Number of items in the row. */
    public final int getCellCount() {
        // Counts every child of the container, hidden ones too, while getViewAt sees only visible
        // ones.
        return host.getChildCount();
    }

    public final int getColumnCount() {
        return countX;
    }

    /** The visible item at this rank, or null. */
    public final View getViewAt(int rank) {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (child.getVisibility() == VISIBLE
                    && ((HotseatLayoutParams) child.getLayoutParams()).rank == rank) {
                return child;
            }
        }
        return null;
    }

    private int slotWidth() {
        // One cell plus its margin on each side, at least 1 so the divisions below never divide by
        // zero.
        return Math.max(1, cellWidth + 2 * widthGap);
    }

    /** Rank under x, in this view's coordinates. */
    public final int getCellIndex(float x) {
        int index = (int) ((x - getPaddingLeft()) / slotWidth());
        // Example: with no padding and a slot width of 166, x = 400 gives index 2; any x past the
        // row clamps to countX - 1, and an x far left clamps to 0.
        return Math.max(0, Math.min(index, countX - 1));
    }

    /** Signed distance from the centre of the cell at rank to x; negative left of it. */
    public final float getDragOffset(float x, int rank) {
        // Example: a slot width of 166 and no padding put the centre of rank 1 at 249, so x = 300
        // gives 51.
        return x - (getPaddingLeft() + rank * slotWidth() + slotWidth() / 2.0f);
    }

    public final float getDragDistance(float x, float y, int rank) {
        return Math.abs(getDragOffset(x, rank));
    }

    /** Where a gap opens for a drop at x over rank: before it, or after it right of centre. */
    public final int getInsertIndex(float x, int rank) {
        // Continuing the example, offset 51 at rank 1 gives index 2; the clamp keeps the index
        // within 0 to the item count, so it may point just past the last item.
        int index = getDragOffset(x, rank) > 0 ? rank + 1 : rank;
        return Math.max(0, Math.min(index, getCellCount()));
    }

    /** Opens room for one more item; false when the row is full. */
    public final boolean openGap() {
        if (getCellCount() >= countX) {
            return false;
        }
        gapOpen = true;
        requestLayout();
        return true;
    }

    public final void closeGap() {
        gapOpen = false;
        requestLayout();
    }

    /** Clears the cell marks before items are moved to their new ranks. */
    public final void prepareReorder() {
        // A new all-false grid, countX by countY, takes the place of the old marks.
        occupied = new boolean[countX][countY];
    }

    public final HotseatLayoutParams findCell(int spanX, int spanY, int x, int y) {
        // Always on row 0, at column x, with rank x.
        HotseatLayoutParams lp = new HotseatLayoutParams(this, x, 0, spanX, spanY);
        lp.setRank(x);
        return lp;
    }

    public final void markOccupied(HotseatLayoutParams lp) {
        // Cells outside the grid are ignored instead of throwing.
        if (lp.cellX >= 0 && lp.cellX < countX && lp.cellY >= 0 && lp.cellY < countY) {
            occupied[lp.cellX][lp.cellY] = true;
        }
    }

    public final void placeView(View view, HotseatLayoutParams lp) {
        addViewToCellLayout(view, -1, -1, lp, true);
    }

    /** Slides view to rank. */
    public final void moveItem(int rank, final View view) {
        final HotseatLayoutParams lp = (HotseatLayoutParams) view.getLayoutParams();
        // Cancelling a slide still running for this item first keeps two animators from writing
        // lp.x at once.
        ValueAnimatorHolder running = animators.remove(lp);
        if (running != null) {
            running.cancel();
        }
        // The start x is read before the rank changes, so the slide begins where the item is now.
        int fromX = lp.x;
        lp.rank = rank;
        lp.cellX = rank;
        markOccupied(lp);
        lp.isLockedToGrid = true;
        // setup gives lp.x for the new rank, and that value becomes the end of the slide.
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
        int toX = lp.x;
        // Nothing to animate when the item stays put or the dock has no width yet; the grid
        // position simply applies at the next layout.
        if (fromX == toX || getWidth() == 0) {
            view.requestLayout();
            return;
        }
        // Unlocked from the grid so layout uses lp.x, which the first listener steps from fromX to
        // toX on each frame.
        lp.isLockedToGrid = false;
        lp.x = fromX;
        ValueAnimatorHolder animator = ValueAnimatorHolder.ofInt(fromX, toX);
        animator.setDuration(MOVE_DURATION);
        animator.addUpdateListener(new AnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimatorHolder animation) {
                lp.x = (Integer) animation.getAnimatedValue();
            }
        });
        animator.addUpdateListener(new HotseatLayoutListener(this, view, lp));
        animator.addListener(new HotseatAnimatorListener(this, lp, view));
        // Stored so a later move of the same item can cancel this one.
        animators.put(lp, animator);
        animator.start();
    }

    /** Cells are a column wide; the spare width is split evenly around the items (or gap). */
    @Override
    void measureCells(int innerWidth, int innerHeight) {
        // Slot count is the items plus the open gap, at least 1 and at most countX.
        int slots = Math.max(1, Math.min(countX, getCellCount() + (gapOpen ? 1 : 0)));
        cellWidth = countX > 0 ? innerWidth / countX : 0;
        cellHeight = countY > 0 ? innerHeight / countY : 0;
        // Example: 3 items in a 5-column row with the gap closed give 3 slots; with 500 px of
        // inner width, cells are 100 wide and widthGap is (500 - 300) / 6 = 33, so each slot is
        // 166 wide.
        widthGap = Math.max(0, (innerWidth - slots * cellWidth) / (2 * slots));
        heightGap = 0;
    }
}
