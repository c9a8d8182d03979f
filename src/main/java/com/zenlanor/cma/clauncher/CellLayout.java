/*
 * One page of the grid. The page has a single child, the ShortcutHost, and every icon and widget
 * lives inside that host; this class adds and removes them and keeps the occupied[x][y] table in
 * step. Measuring first splits the padded area into cells, then passes the cell size to the host
 * and measures it exactly. Drawing paints the edit frame, the pressed outline, the folder previews
 * and the fading drop outlines, and then the host's children on top. Drop targets are found by
 * searching occupied for vacant areas, with the dragged view's own cells counted as free.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page of the grid: countX by countY cells. Its only child is the host that holds the icons
 * and widgets; each of those is placed by its LayoutParams cellX/cellY and spans.
 */
public class CellLayout extends ViewGroup {
    /** Set by a click on the add cell; the workspace reads and clears it. */
    static boolean addCellClicked = false;
    private static final int DEFAULT_COUNT_X = 4;
    private static final int DEFAULT_COUNT_Y = 4;

    int countX = DEFAULT_COUNT_X;
    int countY = DEFAULT_COUNT_Y;
    protected int cellWidth;
    protected int cellHeight;
    protected int widthGap;
    protected int heightGap;
    /**
     * Indexed as column then row, so occupied[x][y]. It is rebuilt by setGridSize and cleared by
     * removeAllViews.
     */
    boolean[][] occupied;
    ShortcutHost host;
    /** Cell size used when the layout is not given an exact size (a folder in a scroll view). */
    private final int fixedCellWidth;
    private final int fixedCellHeight;
    /** Scroll of the view around this layout, added to pixel y in findNearestArea. */
    int scrollOffsetY;
    /** The folder this layout shows, when it is a folder's content. */
    Folder folder;

    /** Drawn behind the cells while the background alpha is above 0 (screen editing). */
    Drawable frameDrawable;
    Drawable overlayDrawable;
    Paint paint = new Paint();
    private float backgroundAlpha;
    /** Alpha of the drop-preview drawings, driven by CellLayoutAlphaListener. */
    float animatedAlpha = 1.0f;

    private BubbleTextView pressedIcon;
    private final ArrayList<FolderScaleAnimator> folderPreviews = new ArrayList<FolderScaleAnimator>();

    /** Fading outlines of the drop location; the newest is at dragOutlineCurrent. */
    Point[] dragOutlines = new Point[4];
    /**
     * A ring of four slots. Each slot has its own position, alpha and animator, so an old outline
     * can fade out while the new one fades in.
     */
    float[] dragOutlineAlphas = new float[dragOutlines.length];
    private DragOutlineAnimator[] dragOutlineAnims = new DragOutlineAnimator[dragOutlines.length];
    private int dragOutlineCurrent = 0;
    /**
     * The cell the newest outline was drawn for; {-1, -1} means none.
     */
    private final int[] dragCell = new int[] {-1, -1};
    private final Paint dragOutlinePaint = new Paint();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        // The table starts at the default 4 by 4 and is rebuilt whenever the grid size changes.
        occupied = new boolean[countX][countY];
        fixedCellWidth = context.getResources().getDimensionPixelSize(R.dimen.cell_width);
        fixedCellHeight = context.getResources().getDimensionPixelSize(R.dimen.cell_height);
        frameDrawable = context.getResources().getDrawable(R.drawable.cell_frame);
        overlayDrawable = context.getResources().getDrawable(R.drawable.cell_overlay);
        for (int i = 0; i < dragOutlines.length; i++) {
            dragOutlines[i] = new Point(-1, -1);
            final DragOutlineAnimator anim = new DragOutlineAnimator();
            // Each slot's animator gets listeners built with the slot's index i, which ties the
            // updates to the right entry of dragOutlineAlphas.
            anim.animator.addUpdateListener(new CellLayoutBitmapListener(this, anim, i));
            anim.animator.addListener(new CellLayoutAnimatorAdapter(this, anim));
            dragOutlineAnims[i] = anim;
        }
        // The host comes from the overridable createHost, so a subclass can supply its own host,
        // and it is added as the only direct child.
        host = createHost(context);
        addView(host);
    }

    protected ShortcutHost createHost(Context context) {
        return new ShortcutHost(context);
    }

    public final ShortcutHost getShortcutHost() {
        return host;
    }

    public final int getCountX() {
        return countX;
    }

    public final int getCountY() {
        return countY;
    }

    public final int getCellWidth() {
        return cellWidth;
    }

    public final int getCellHeight() {
        return cellHeight;
    }

    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        // A new table is allocated and filled again from the host's children. Cells that fall
        // outside the new size are clipped. For example, after shrinking 4 by 4 to 3 by 3, a child
        // at cellX 3 marks nothing.
        occupied = new boolean[countX][countY];
        for (int i = 0; i < host.getChildCount(); i++) {
            markCellsForView(host.getChildAt(i), true);
        }
        requestLayout();
    }

    public final void setFolder(Folder folder) {
        this.folder = folder;
    }

    /** Only the add page shows an add button; other pages have nothing to enable. */
    public void enableAddClick() {
    }

    /**
     * Puts child into the host at its cell. Returns false, adding nothing, when the cell lies
     * outside the grid. A childId of -1 leaves the view's id alone.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        // Only the starting cell is checked against the grid. A span that runs past the edge is
        // allowed, and markCellsForView clips it.
        if (params.cellX < 0 || params.cellX > countX - 1 || params.cellY < 0
                || params.cellY > countY - 1) {
            return false;
        }
        // A negative span means the item stretches across the whole width or height of the grid.
        if (params.cellHSpan < 0) {
            params.cellHSpan = countX;
        }
        if (params.cellVSpan < 0) {
            params.cellVSpan = countY;
        }
        if (childId != -1) {
            child.setId(childId);
        }
        // The child goes into the host, not into this layout, so the host's order is the order
        // children are drawn and searched.
        host.addView(child, index, params);
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    public View getChildAtCell(int x, int y) {
        // Searches the host's children in order and returns the first whose span covers (x, y).
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y
                    && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    protected final void markCellsForView(View view, boolean value) {
        // Views without this class's LayoutParams have no cells and are ignored.
        if (view == null || !(view.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Cells outside the grid on either side are skipped, so a view that hangs past the edge
        // cannot write outside the table.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < countX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < countY; y++) {
                if (x >= 0 && y >= 0) {
                    occupied[x][y] = value;
                }
            }
        }
    }

    private boolean isVacant(int cellX, int cellY, int spanX, int spanY) {
        // An area that does not fit inside the grid counts as not vacant, so callers never get a
        // cell that would overflow.
        if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The first vacant cell in row order into cell; false when the grid is full. */
    public boolean findFirstVacantCell(int[] cell) {
        return findCellForSpan(cell, 1, 1);
    }

    /** The first vacant spanX by spanY area in row order into cell; false when there is none. */
    public boolean findCellForSpan(int[] cell, int spanX, int spanY) {
        // Rows are scanned from top to bottom and, within each row, columns from left to right.
        // For example, on a 4 by 4 grid whose top row is full, a 1 by 1 search gives (0, 1).
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isVacant(x, y, spanX, spanY)) {
                    cell[0] = x;
                    cell[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** Gives the item the first vacant cell; the grid grows a row when it is full. */
    public void placeAtNextCell(ItemInfo info) {
        int[] cell = new int[2];
        if (!findFirstVacantCell(cell)) {
            // A full grid grows by one empty row, because setGridSize rebuilds the table, and the
            // item goes to the first column of that row. For example, a full 4 by 4 becomes 4 by 5
            // and the item gets (0, 4). A width of 0 becomes 1.
            setGridSize(Math.max(1, countX), countY + 1);
            cell[0] = 0;
            cell[1] = countY - 1;
        }
        info.cellX = cell[0];
        info.cellY = cell[1];
    }

    /**
     * The cell of a spanX by spanY area whose centre is nearest to the pixel, vacant or not; y is
     * shifted by scrollOffsetY.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        int[] cell = result != null ? result : new int[2];
        int stepX = Math.max(1, cellWidth + widthGap);
        int stepY = Math.max(1, cellHeight + heightGap);
        // Half of the extra span is subtracted so the pixel chooses the area's centre and not its
        // corner. For example, cells 100 wide with no gap or padding, spanX 2 and pixelX 250 give
        // (250 − 50) / 100 = 2.
        int x = (pixelX - getPaddingLeft() - (spanX - 1) * stepX / 2) / stepX;
        int y = (pixelY + scrollOffsetY - getPaddingTop() - (spanY - 1) * stepY / 2) / stepY;
        // The result is clamped so the whole span stays inside the grid, which also turns negative
        // values into 0. The cell may still be occupied.
        cell[0] = Math.max(0, Math.min(x, countX - spanX));
        cell[1] = Math.max(0, Math.min(y, countY - spanY));
        return cell;
    }

    /** Top of the row in this layout's coordinates. */
    public int getRowY(int row) {
        return getPaddingTop() + row * (cellHeight + heightGap);
    }

    public int getDesiredWidth() {
        // Uses the fixed cell size from resources and the gap from the last measure, which
        // measureCells sets to 0.
        return getPaddingLeft() + getPaddingRight() + countX * fixedCellWidth
                + Math.max(0, countX - 1) * widthGap;
    }

    public int getDesiredHeight() {
        return getPaddingTop() + getPaddingBottom() + countY * fixedCellHeight
                + Math.max(0, countY - 1) * heightGap;
    }

    /**
     * Moves child to the cell, sliding it over duration ms. False, moving nothing, when the cell
     * is outside the grid or taken. permanent also stores the cell in the child's item.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration,
            boolean permanent, boolean adjustOccupied) {
        // Only children held by this layout's host can be moved, and only the starting cell is
        // checked against the grid here.
        if (child.getParent() != host || cellX < 0 || cellY < 0 || cellX >= countX
                || cellY >= countY) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (adjustOccupied) {
            // The child's own cells are freed first so they do not block the target. If the target
            // is taken, the old cells are marked again and nothing changes.
            markCellsForView(child, false);
            if (!isVacant(cellX, cellY, lp.cellHSpan, lp.cellVSpan)) {
                markCellsForView(child, true);
                return false;
            }
        }
        // The old position is read before the params change, because it sets the starting offset
        // of the slide.
        int oldLeft = child.getLeft();
        int oldTop = child.getTop();
        lp.cellX = cellX;
        lp.cellY = cellY;
        if (adjustOccupied) {
            markCellsForView(child, true);
        }
        if (permanent && child.getTag() instanceof ItemInfo) {
            ((ItemInfo) child.getTag()).cellX = cellX;
            ((ItemInfo) child.getTag()).cellY = cellY;
        }
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
        // The translation puts the child back where it was drawn before, and the animation brings
        // it down to 0 while requestLayout moves it to its new cell.
        child.setTranslationX(oldLeft - lp.x);
        child.setTranslationY(oldTop - lp.y);
        child.animate().translationX(0).translationY(0).setDuration(duration).start();
        child.requestLayout();
        return true;
    }

    @Override
    public void removeView(View view) {
        // The cells are freed before the view leaves the host, while its LayoutParams still
        // describe where it was.
        markCellsForView(view, false);
        host.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsForView(view, false);
        host.removeViewInLayout(view);
    }

    @Override
    public void removeAllViews() {
        // A fresh table clears every mark at once, since no child is left to unmark.
        occupied = new boolean[countX][countY];
        host.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        occupied = new boolean[countX][countY];
        host.removeAllViewsInLayout();
    }

    /** Puts a view that could not be dropped back into its own cell. */
    public void undoPlacement(View view) {
        // The view's cells are marked as taken again, because they were freed when the drag began.
        markCellsForView(view, true);
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }

    /** Shows a view again that was hidden or faded while dragged. */
    public static void restoreViewState(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);
    }

    /** The icon whose pressed outline is drawn behind it; null clears it. */
    public void setPressedIcon(BubbleTextView icon) {
        pressedIcon = icon;
        invalidate();
    }

    public void addFolderPreview(FolderScaleAnimator animator) {
        // A preview that is already in the list is not added twice, so it is never drawn twice.
        if (!folderPreviews.contains(animator)) {
            folderPreviews.add(animator);
        }
        invalidate();
    }

    public void removeFolderAnimator(FolderScaleAnimator animator) {
        folderPreviews.remove(animator);
        invalidate();
    }

    final void clearFolderPreviews() {
        folderPreviews.clear();
        invalidate();
    }

    public void invalidateCells() {
        invalidate();
    }

    public void setBackgroundAlpha(float alpha) {
        // The page is redrawn only when the alpha actually changes.
        if (backgroundAlpha != alpha) {
            backgroundAlpha = alpha;
            invalidate();
        }
    }

    /** Caches the children's drawing while the pages animate. */
    public void setDrawingEnabled(boolean enabled) {
        host.setDrawingCacheEnabled(enabled);
    }

    public void resetCacheState() {
        host.destroyDrawingCache();
    }

    public void onTransitionSettled() {
        // Switches the host's drawing cache off once the pages have settled.
        setDrawingEnabled(false);
        invalidate();
    }

    /**
     * The vacant area of spanX by spanY cells nearest to the pixel (pixelX, pixelY), not counting
     * the cells of ignoreView. Gives {-1, -1} when none is free.
     */
    public int[] findDropCell(int pixelX, int pixelY, int minSpanX, int minSpanY, int spanX,
            int spanY, View ignoreView, int[] result, int[] resultSpan, int mode) {
        if (result == null) {
            result = new int[2];
        }
        // The dragged view's own cells are freed during the search so it can be dropped over
        // itself. They are marked again before returning, so occupied is unchanged afterwards.
        if (ignoreView != null && ignoreView.getParent() == host) {
            markCellsForView(ignoreView, false);
        }
        double best = Double.MAX_VALUE;
        result[0] = -1;
        result[1] = -1;
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (!isVacant(x, y, spanX, spanY)) {
                    continue;
                }
                // The centre uses the span width without the gaps inside it. For example, cells
                // 100 by 100, no padding and a 1 by 1 span give cell (1, 0) the centre (150, 50),
                // which is at distance 0 from the pixel (150, 50).
                int cx = getPaddingLeft() + x * (cellWidth + widthGap) + (spanX * cellWidth) / 2;
                int cy = getPaddingTop() + y * (cellHeight + heightGap) + (spanY * cellHeight) / 2;
                double distance = Math.hypot(cx - pixelX, cy - pixelY);
                // Because the comparison is strict, a tie keeps the area found first in row order.
                if (distance < best) {
                    best = distance;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        if (ignoreView != null && ignoreView.getParent() == host) {
            markCellsForView(ignoreView, true);
        }
        if (resultSpan != null) {
            // The span is reported only when an area was found; otherwise both values are -1.
            resultSpan[0] = result[0] >= 0 ? spanX : -1;
            resultSpan[1] = result[0] >= 0 ? spanY : -1;
        }
        return result;
    }

    /** Fades in the dragged bitmap's outline at the cell, fading out the previous one. */
    public void visualizeDropLocation(View view, Bitmap outline, int pixelX, int pixelY,
            int cellX, int cellY, int spanX, int spanY, int offsetX, int offsetY) {
        // Repeated calls for the same cell do nothing, so a drag that stays inside one cell does
        // not restart the fades.
        if (outline == null || (cellX == dragCell[0] && cellY == dragCell[1])) {
            return;
        }
        dragCell[0] = cellX;
        dragCell[1] = cellY;
        fadeOutline(dragOutlineCurrent, 0.0f);
        // The outline that was showing fades out, and the new outline takes the next slot in the
        // ring of four.
        dragOutlineCurrent = (dragOutlineCurrent + 1) % dragOutlines.length;
        int left = getPaddingLeft() + cellX * (cellWidth + widthGap);
        int top = getPaddingTop() + cellY * (cellHeight + heightGap);
        // The outline is centred in the area. For example, cells 100 by 120, no gaps or padding,
        // cell (1, 0), span 1 and an 80 by 80 outline give (110, 20).
        dragOutlines[dragOutlineCurrent].set(
                left + (spanX * cellWidth + (spanX - 1) * widthGap - outline.getWidth()) / 2,
                top + (spanY * cellHeight + (spanY - 1) * heightGap - outline.getHeight()) / 2);
        // The bitmap is stored as the animator's tag; dispatchDraw reads it from there, and
        // fadeOutline treats a slot without a tag as unused.
        dragOutlineAnims[dragOutlineCurrent].setTag(outline);
        fadeOutline(dragOutlineCurrent, 1.0f);
    }

    private void fadeOutline(int index, float to) {
        DragOutlineAnimator anim = dragOutlineAnims[index];
        if (anim.getTag() == null) {
            return;
        }
        anim.animator.cancel();
        // The fade starts from the slot's current alpha, so an outline that is halfway through
        // fading carries on from there without jumping.
        anim.animator.setFloatValues(dragOutlineAlphas[index], to);
        anim.animator.start();
    }

    public void clearDragOutlines() {
        for (int i = 0; i < dragOutlines.length; i++) {
            fadeOutline(i, 0.0f);
        }
        // Resetting dragCell lets the next visualizeDropLocation draw again, even for the same
        // cell as before.
        dragCell[0] = -1;
        dragCell[1] = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size (a folder's content in a scroll view) cells keep the fixed size.
        int widthSize = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : getDesiredWidth();
        int heightSize = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : getDesiredHeight();
        int innerWidth = Math.max(0, widthSize - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
        // The cells must be sized before the host is given the cell dimensions and measured to
        // exactly the padded area.
        measureCells(innerWidth, innerHeight);
        host.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
        host.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(widthSize, heightSize);
    }

    /** Splits the inner area evenly into cells with no gaps. */
    void measureCells(int innerWidth, int innerHeight) {
        widthGap = 0;
        heightGap = 0;
        // Integer division drops any remainder. For example, 403 pixels across 4 columns give
        // cells 100 wide and leave 3 pixels unused. A count of 0 gives a size of 0.
        cellWidth = countX > 0 ? innerWidth / countX : 0;
        cellHeight = countY > 0 ? innerHeight / countY : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The host fills the padded area, so the children's positions are relative to the inside
        // of the padding.
        host.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
                b - t - getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backgroundAlpha > 0.0f) {
            // For example, a background alpha of 0.5 draws the frame and the overlay at (int)
            // 127.5 = 127.
            int alpha = (int) (backgroundAlpha * 255);
            if (frameDrawable != null) {
                frameDrawable.setAlpha(alpha);
                frameDrawable.setBounds(0, 0, getWidth(), getHeight());
                frameDrawable.draw(canvas);
            }
            if (overlayDrawable != null) {
                overlayDrawable.setAlpha(alpha);
                overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
                overlayDrawable.draw(canvas);
            }
        }
        if (pressedIcon != null && pressedIcon.getParent() == host
                && pressedIcon.getPressedBitmap() != null) {
            // The pressed bitmap is moved up and left by half the shadow size so its shadow lines
            // up around the icon.
            int padding = BubbleTextView.getHalfShadowSize();
            canvas.drawBitmap(pressedIcon.getPressedBitmap(),
                    host.getLeft() + pressedIcon.getLeft() - padding,
                    host.getTop() + pressedIcon.getTop() - padding, null);
        }
        Drawable previewBackground = FolderScaleAnimator.previewBackground;
        if (previewBackground != null) {
            for (FolderScaleAnimator preview : folderPreviews) {
                // Each preview is scaled by the cell width, centred across its cell and dropped
                // from the top of the cell by previewOffset.
                int size = (int) (preview.getScale() * cellWidth);
                int cx = getPaddingLeft() + preview.offsetX * (cellWidth + widthGap) + cellWidth / 2;
                int cy = getPaddingTop() + preview.offsetY * (cellHeight + heightGap)
                        + preview.previewOffset + size / 2;
                previewBackground.setBounds(cx - size / 2, cy - size / 2, cx + size / 2,
                        cy + size / 2);
                previewBackground.draw(canvas);
            }
        }
        for (int i = 0; i < dragOutlines.length; i++) {
            Bitmap outline = (Bitmap) dragOutlineAnims[i].getTag();
            if (outline != null && dragOutlineAlphas[i] > 0) {
                // The slot's own fade is multiplied by animatedAlpha. For example, 0.5 × 1.0 × 255
                // gives a paint alpha of 127.
                dragOutlinePaint.setAlpha((int) (dragOutlineAlphas[i] * animatedAlpha * 255));
                canvas.drawBitmap(outline, dragOutlines[i].x, dragOutlines[i].y, dragOutlinePaint);
            }
        }
        // The children are drawn last, so they appear above the frame, the previews and the
        // outlines.
        super.dispatchDraw(canvas);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any non-null params are accepted here.
        return p instanceof LayoutParams || p != null;
    }

    /**
     * Where a child sits in the grid. While locked to the grid, setup turns the cell position
     * and spans into pixel x, y, width and height.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Cell used instead of cellX/cellY while useTmpCoords is set (during a reorder). */
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
        public boolean isLockedToGrid = true;
        /** Pixel position inside the host, set by setup. */
        public int x;
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            // Params read from XML, like the params built from another instance, start with a span
            // of 1 by 1.
            super(c, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /**
         * Example: cell 100 by 120, no gaps or margins, cellX 2, cellY 1 and span 1 give x 200,
         * y 120, width 100, height 120.
         */
        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            // Params not locked to the grid keep the x, y, width and height they already had.
            if (isLockedToGrid) {
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;
                // The span includes the gaps between its cells, and the margins are taken from the
                // size and added to the position.
                width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - leftMargin - rightMargin;
                height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin
                        - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }
    }
}
