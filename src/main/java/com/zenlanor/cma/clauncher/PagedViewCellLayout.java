/*
 * Implements a launcher page as a ViewGroup whose single child, a CellContainer, holds app and
 * folder icons in a countX by countY grid. onMeasure derives the horizontal and vertical gaps from
 * the available size, capped at maxGap, unless setGap has fixed them, and hands the gaps to the
 * container. The container positions each item from the cell values in its LayoutParams. On
 * ACTION_DOWN, onInterceptTouchEvent records the touched item, or the nearest grid cell, in a
 * shared CellInfo that it sets as this view's tag. onDraw paints pressed-icon outlines and folder
 * preview backgrounds on this view's own canvas, beneath the container's icons. A page is emptied
 * with beginPopulate, filled through addViewToCellLayout and then laid out again with endPopulate.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.ObjectAnimatorHolder;
import com.zenlanor.cma.PropertyHolder;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.resource.AppsCustomizeCallbacks;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page that lays out its child contents in a grid of cells.
 */
public class PagedViewCellLayout extends ViewGroup implements CellLayoutHost, AppsCustomizeCallbacks {

    /**
     * Holds the item views and is the only child added to this view; child counts, lookups and
     * removals delegate to it.
     */
    protected CellContainer cellContainer;

    private int cellWidth;
    private int cellHeight;
    /**
     * Keep the resource cell sizes; the gap formulas in onMeasure and computeCellSpace use these
     * rather than cellWidth and cellHeight.
     */
    private int defaultCellWidth;
    private int defaultCellHeight;

    /**
     * Grid size taken from LauncherModel at construction; setGridSize and calculateCellCount
     * replace it.
     */
    private int countX;
    private int countY;

    /**
     * Gaps currently in use; they stay -1 until onMeasure derives them or setGap fixes them.
     */
    private int widthGap;
    private int heightGap;
    /**
     * Fixed gaps from setGap. onMeasure keeps them only when both are non-negative; otherwise it
     * recomputes both gaps.
     */
    private int presetWidthGap;
    private int presetHeightGap;
    /**
     * Upper bound for any gap derived from the available size. Derived gaps have no lower bound,
     * so they go negative when the cells do not fit.
     */
    private int maxGap;

    /**
     * Insets of the grid inside this view, set only by setCellPadding. They are separate from the
     * View's own padding and are added to every cell-to-pixel conversion.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private boolean highlighted = false;

    /**
     * Icon whose pressed outline onDraw paints; null means no outline is drawn.
     */
    private PagedViewIcon pressedIcon;

    /**
     * Scratch objects reused by geometry and touch code to avoid allocation. The methods that fill
     * them are not reentrant.
     */
    private final Point tempPoint = new Point();
    private final CellInfo touchInfo = new CellInfo();
    private final Rect hitRect = new Rect();
    private final int [] cellCenter = new int[2];
    private final int [] tempCell = new int [2];

    /**
     * One running move animation per child, keyed by its LayoutParams; moveChildToCell cancels and
     * replaces an existing entry.
     */
    HashMap<LayoutParams, ObjectAnimatorHolder> animators = new HashMap<LayoutParams, ObjectAnimatorHolder>();

    /**
     * Folder scale animations whose backgrounds onDraw paints, in insertion order; duplicates are
     * allowed.
     */
    private ArrayList<FolderScaleAnimator> folderAnimators = new ArrayList<FolderScaleAnimator>();

    /**
     * Used to center a folder background on the icon inside its cell rather than on the whole
     * cell.
     */
    private int iconSize;
    private int iconTopOffset;
    int [] iconPosition = new int[2];

    /**
     * List-mode icon whose pressed bitmap onDraw paints, offset by the cell padding.
     */
    private AppsListPagedViewIcon listIcon;

    public PagedViewCellLayout(Context context) {
        this(context, null);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Cell sizes come from resources. The gaps start at -1 so that the first onMeasure derives
        // them.
        setAlwaysDrawnWithCacheEnabled(false);
        final Resources resources = context.getResources();

        cellWidth = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_width);
        defaultCellWidth = cellWidth;
        cellHeight = resources.getDimensionPixelSize(R.dimen.apps_customize_cell_height);
        defaultCellHeight = cellHeight;
        countX = LauncherModel.getCellCountX();
        countY = LauncherModel.getCellCountY();
        widthGap = -1;
        heightGap = -1;
        presetWidthGap = -1;
        presetHeightGap = -1;
        maxGap = resources.getDimensionPixelSize(R.dimen.apps_customize_max_gap);
        iconSize = resources.getDimensionPixelSize(R.dimen.app_icon_size);
        iconTopOffset = resources.getDimensionPixelSize(R.dimen.app_icon_top_offset);

        // The container receives the cell size and the initial gaps before it becomes the sole
        // child.
        cellContainer = new CellContainer(context);
        cellContainer.setCellSize(cellWidth, cellHeight);
        cellContainer.setGaps(widthGap, heightGap);
        addView(cellContainer);

        // ViewGroups skip onDraw by default; without this call the outlines and folder backgrounds
        // would never be painted.
        setWillNotDraw(false);
    }

    /**
     * Consumes every event that reaches this view, so touches that its children do not handle are
     * not passed back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Zeroes both coordinates; the array must have at least two elements.
     */
    static public void resetPosition(int [] point) {
        point[0] = point[1] = 0;
    }

    /**
     * dragCell is reset to -1,-1 by onDragLeave and onHoverFolder; dragActive is set by
     * onDragArrive and cleared by onDragLeave.
     */
    private final int[] dragCell = new int[2];
    private boolean dragActive = false;

    /**
     * Pixel center of cell (x,y). Example: paddingLeft 10, cellWidth 80, widthGap 20, x 2 gives 10
     * + 100*2 + 40 = 250. Before the first measure the gaps are -1, which shifts every result.
     */
    private void getCellCenter(int x, int y, int[] result) {
        int left = paddingLeft;
        int top = paddingTop;
        result[0] = left + (cellWidth + widthGap) * x + cellWidth / 2;
        result[1] = top + (cellHeight + heightGap) * y + cellHeight / 2;
    }

    /**
     * Euclidean pixel distance from (x,y) to the center of the given cell. It writes into the
     * shared cellCenter array.
     */
    public final float getDistanceFromCell(float x, float y, int[] cell) {
        getCellCenter(cell[0], cell[1], cellCenter);
        return (float) Math.sqrt(Math.pow(x - cellCenter[0], 2) + Math.pow(y - cellCenter[1], 2));
    }

    /**
     * Counts the container's items, not this view's direct children.
     */
    @Override
    public final int getPageChildCount() {
        return cellContainer.getChildCount();
    }

    private int pendingCount = 0;

    /**
     * Only stores the new counts and requests layout. Existing children keep their cell values
     * even if these now fall outside the grid.
     */
    public final void setGridSize(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        requestLayout();
    }

    /**
     * The left and top insets are also handed to the container as its offset, so that its children
     * share the origin that getCellCenter and hit testing use. No layout is requested.
     */
    public final void setCellPadding(int paddingLeft, int paddingTop,
                                     int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        cellContainer.setOffset(paddingLeft, paddingTop);
    }

    /**
     * Given a point, return the cell whose center is nearest to that point
     * @param x X coordinate of the point
     * @param y Y coordinate of the point
     * @param result Array of 2 ints to hold the x and y coordinate of the cell
     */
    final void pointToCell(int x, int y, int[] result) {
        // Tests every cell's center. Because the comparison is <=, a tie goes to the cell scanned
        // later, that is, the higher row and then the higher column. With a zero count the loops
        // never run, min stays at MAX_VALUE and the result is -1,-1.
        double min = Double.MAX_VALUE;
        int mCountX = countX;
        int mCountY = countY;
        for (int row = 0; row < mCountY; row++) {
            for (int col = 0; col < mCountX; col++) {
                getCellCenter(col, row, tempCell);
                double distance = Math.sqrt(Math.pow(tempCell[0] - x, 2) +  Math.pow(tempCell[1] - y, 2));
                if (distance <= min) {
                    min = distance;
                    result[0] = col;
                    result[1] = row;
                }
            }
        }
        if (min == Double.MAX_VALUE) {
            result[0] = -1;
            result[1] = -1;
        }
    }

    /**
     * 设置名称颜色。
     *
     * @param color      the color to be set
     * @param shadowsNew flag passed on to folder icons
     */
    public final void setNameTextColor(int color, boolean shadowsNew) {
        // Only PagedViewIcon and FolderIcon children are recolored. Only folders receive the
        // shadowsNew flag; any other child type is left unchanged.
        CellContainer container = cellContainer;
        View view;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            view = container.getChildAt(i);
            if (view == null) {
                continue;
            }

            if (view instanceof PagedViewIcon) {
                ((PagedViewIcon) view).setNameColor(color);
            } else if (view instanceof FolderIcon) {
                ((FolderIcon) view).setNameTextColor(color, shadowsNew);
            }
        }
    }

    /**
     * Finds the cell that follows the first index%pageSize items of a page filled in row-major
     * order. Example on a 4x4 grid with index 5: position 5, lastX 0, lastY 1, result (1,1). When
     * index is a multiple of 16 (including 0), position stays 16, giving lastX 3 and lastY 3, and
     * the result is (0,4). A zero grid size makes the modulo throw ArithmeticException.
     */
    public final void findCellForCount(int index, int[] cell) {
        int position = this.getPageItemCount();
        if (index % position != 0) {
            position = index % position;
        }

        int lastX;
        if (position % countX == 0) {
            lastX = countX - 1;
        } else {
            lastX = position % countX - 1;
        }
        int lastY;
        if (position % countX == 0) {
            lastY = position / countX - 1;
        } else {
            lastY = position / countX;
        }

        cell[0] = (lastX + 1 >= countX) ? 0 : (lastX + 1);

        cell[1] = (lastX + 1 >= countX) ? (lastY + 1) : lastY;

    }

    /**
     * Invalidates both the old and the new icon's areas, so that the previous highlight is erased
     * and the new one is drawn.
     */
    public final void setListIcon(AppsListPagedViewIcon icon) {
        AppsListPagedViewIcon oldPressedIcon = listIcon;
        listIcon = icon;

        if (oldPressedIcon != null) {
            invalidateListIcon(oldPressedIcon);
        }
        if (listIcon != null) {
            invalidateListIcon(listIcon);
        }
    }

    /**
     * The area matches where onDraw places the list bitmap: the icon bounds shifted by the cell
     * padding and grown by half the shadow size.
     */
    private void invalidateListIcon(AppsListPagedViewIcon icon) {
        final int padding = AppsListPagedViewIcon.getHalfShadowSize();
        invalidate(icon.getLeft() + paddingLeft - padding,
                icon.getTop() + paddingTop - padding,
                icon.getRight() + paddingLeft + padding,
                icon.getBottom() + paddingTop + padding);
    }

    /**
     * Same pattern as setListIcon. Here the area is the icon bounds grown by the outline padding,
     * with no cell-padding shift, matching onDraw.
     */
    public final void setPressedIcon(PagedViewIcon icon) {
        PagedViewIcon oldPressedIcon = pressedIcon;
        pressedIcon = icon;

        if (oldPressedIcon != null) {
            invalidatePressedIcon(oldPressedIcon);
        }
        if (pressedIcon != null) {
            invalidatePressedIcon(pressedIcon);
        }
    }

    private void invalidatePressedIcon(PagedViewIcon icon) {
        final int padding = PagedViewIcon.getOutlinePadding();
        invalidate(icon.getLeft() - padding,
                icon.getTop() - padding,
                icon.getRight() + padding,
                icon.getBottom() + padding);
    }

    /**
     * Null is ignored. No redraw is requested here, so the background appears on the next
     * invalidate.
     */
    public final void addFolderAnimator(FolderScaleAnimator folderAnimator) {
        if (folderAnimator != null) {
            folderAnimators.add(folderAnimator);
        }
    }

    @Override
    public final void onThemeLoaded(LoadedApps loadedApps,
                              AppsUpdateInfo updateInfo) {
        // Binding the loaded apps is left entirely to the container.
        cellContainer.bindItems(loadedApps, updateInfo);
    }

    final void setDragHighlight(boolean value) {
        // Redraws only when the value actually changes.
        if (highlighted != value) {
            highlighted = value;
            invalidate();
        }
    }

    /**
     * Returns the first empty cell after the children, assuming they fill cells in row-major
     * order. 4x4 with 6 children: lastX 1, lastY 1, result (2,1). 8 children: lastX 3, lastY 1,
     * wraps to (0,2). 0 children: lastY -1 wraps to (0,0). A full page returns the bottom-right
     * cell (3,3).
     */
    public final void getLastPosition(int[] result) {
        int count = cellContainer.getChildCount();
        int lastY;
        if (count == countX * countY) {
            result[0] = countX - 1;
            lastY = countY - 1;
        } else {
            int lastX;
            if (count % countX == 0) {
                lastX = countX - 1;
            } else {
                lastX = count % countX - 1;
            }
            if (count % countX == 0) {
                lastY = count / countX - 1;
            } else {
                lastY = count / countX;
            }
            result[0] = (lastX + 1 >= countX) ? 0 : (lastX + 1);
            if (lastX + 1 >= countX) {
                lastY++;
            }
        }
        result[1] = lastY;
    }

    /**
     * Returns false for null or for a view that is not in the container. The child's tag must be
     * an ItemInfo and its params must be this LayoutParams, or the casts throw ClassCastException.
     */
    public final boolean moveChildToCell(View child, int cellX, int cellY) {
        if (child == null) {
            return false;
        }
        CellContainer container = cellContainer;
        if (container.indexOfChild(child) == -1) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        ItemInfo params = (ItemInfo) child.getTag();
        // We cancel any existing animations
        if (animators.containsKey(lp)) {
            // Stops the earlier animation before a new one starts, so two animators never write x
            // and y of the same params.
            animators.get(lp).cancel();
            animators.remove(lp);
        }

        // The container's layout computes the target pixels. The old x and y are then restored so
        // that the animation starts where the child is now.
        final int oldX = lp.x;
        final int oldY = lp.y;
        // Both the ItemInfo tag and the LayoutParams get the new cell, keeping the stored item and
        // the view in step.
        lp.dirty = true;
        params.cellX = cellX;
        lp.cellX = cellX;
        params.cellY = cellY;
        lp.cellY = cellY;
        container.layoutChild(lp);
        // setup recomputes only while dirty is true, so clearing it keeps a later setup call from
        // overwriting the animated x and y.
        lp.dirty = false;
        final int newX = lp.x;
        final int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        child.requestLayout();

        // Animates the integer properties x and y of the params from the old to the new pixel
        // position over 270 ms. The listeners receive this layout, the child and its params.
        ObjectAnimatorHolder anim = ObjectAnimatorHolder.ofPropertyHolders(lp,
                new PropertyHolder[]{PropertyHolder.ofInt("x", oldX, newX),
                        PropertyHolder.ofInt("y", oldY, newY)});

        anim.setDuration(270L);
        animators.put(lp, anim);
        anim.addListener(new ChildMoveEndListener(this, child, lp));
        anim.addUpdateListener(new ChildMoveUpdateListener(this, lp, child));
        anim.setStartDelay(0L);
        anim.start();

        return true;
    }

    /**
     * Margin params that add a grid cell, a cell span and pixel coordinates inside the container.
     * Every constructor starts with a 1x1 span.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Horizontal location of the item in the grid.
         */
        @ViewDebug.ExportedProperty
        public int cellX;

        /**
         * Vertical location of the item in the grid.
         */
        @ViewDebug.ExportedProperty
        public int cellY;

        /**
         * Number of cells spanned horizontally by the item.
         */
        @ViewDebug.ExportedProperty
        public int spanX;

        /**
         * Number of cells spanned vertically by the item.
         */
        @ViewDebug.ExportedProperty
        public int spanY;

        /**
         * Whether setup() recomputes the size and position.
         */
        public boolean dirty = true;

        /**
         * Pixel position inside the container, written by setup and by the move animation in
         * moveChildToCell.
         */
        @ViewDebug.ExportedProperty
        int x;
        @ViewDebug.ExportedProperty
        int y;

        /**
         * MATCH_PARENT is only a starting size; setup replaces width and height while dirty is
         * true.
         */
        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
            spanX = spanY = 1;
        }

        public LayoutParams(int cellX, int cellY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            spanX = spanY = 1;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            spanX = spanY = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            spanX = spanY = 1;
        }

        /**
         * Computes the size and position of the view from its cell values.
         */
        public final void setup(int cellWidth, int cellHeight, int widthGap, int heightGap,
                                int hStartPadding, int vStartPadding) {
            // Example: spanX 2, cellWidth 80, widthGap 20, no margins gives width 2*80 + 20 = 180.
            // x is hStartPadding + leftMargin + 100*cellX. Margins shrink the size and shift the
            // position, so the item stays inside its cells.
            if (dirty) {
                int myCellHSpan = spanX;
                int myCellVSpan = spanY;
                int myCellX = cellX;
                int myCellY = cellY;

                // Generate the params for this view.
                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap) -
                        leftMargin - rightMargin;
                height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap) -
                        topMargin - bottomMargin;

                x = hStartPadding + leftMargin + (cellWidth + widthGap) * myCellX;
                y = vStartPadding + topMargin + (cellHeight + heightGap) * myCellY;
            }
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return "(" + this.cellX + ", " + this.cellY + ", " +
                    this.spanX + ", " + this.spanY + ")";
        }
    }

    /**
     * Other param types fail this check; ViewGroup.addView then converts them through
     * generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Iterates this view's direct children, which here means the container.
     */
    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        // Cancel long press for all children
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.cancelLongPress();
        }
    }

    /**
     * Fades only the container. The outlines and folder backgrounds painted by this view's onDraw
     * keep their opacity.
     */
    @Override
    public void setAlpha(float alpha) {
        ViewHelper.setAlpha(cellContainer, alpha);
    }

    /**
     * Looks the item up by grid cell (0,0), not by child index.
     */
    public final View getFirstChild() {
        return cellContainer.getChildAt(0, 0);
    }

    public final View getChildAtCell(final int x, final int y) {
        return cellContainer.getChildAt(x, y);
    }

    /**
     * The position used is the first empty cell after the children, so on a partly filled page the
     * lookup targets that cell. On a full page it targets the bottom-right cell.
     */
    public final View getLastChild() {
        int[] emptyCell = new int[2];
        getLastPosition(emptyCell);
        return cellContainer.getChildAt(emptyCell[0], emptyCell[1]);
    }

    /**
     * Item views belong to the container, so removal goes there and not to this ViewGroup.
     */
    @Override
    public void removeView(View view) {
        cellContainer.removeView(view);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(final boolean enabled) {
        cellContainer.setChildrenDrawingCacheEnabled(enabled);
    }

    /**
     * Compares the container's item count with the grid's capacity.
     */
    public final boolean isFull() {
        return cellContainer.getChildCount() == countX * countY;
    }

    public final int getPageItemCount() {
        return countX * countY;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PagedViewCellLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PagedViewCellLayout.LayoutParams(p);
    }

    /**
     * give the layout container.
     */
    public final CellContainer getChildrenLayout() {
        return cellContainer;
    }

    /**
     * get the count of cells laid out horizontally.
     *
     * @return count of cells
     */
    public final int getCountX() {
        return countX;
    }

    /**
     * get the count of cells laid out vertically.
     *
     * @return count of cells
     */
    public final int getCountY() {
        return countY;
    }

    public final boolean addViewToCellLayout(View child, int id, final LayoutParams lp) {
        // Rejects a cell outside the grid without adding the child. Occupancy and span overflow
        // are not checked.
        if (!(lp.cellX >= 0 && lp.cellX <= countX - 1 && lp.cellY >= 0 &&
                lp.cellY <= countY - 1)) {
            return false;
        }

        // A negative span makes the item span the whole grid.
        if (lp.spanX < 0) lp.spanX = countX;
        // Example: spanY -1 on a grid with 5 rows becomes 5.
        if (lp.spanY < 0) lp.spanY = countY;

        child.setId(id);
        // Index -1 appends the child after the existing items.
        cellContainer.addView(child, -1, lp);

        return true;
    }

    @Override
    public final void removeAllViewsOnPage() {
        cellContainer.removeAllViews();
        CellContainer container = cellContainer;
        // Drops the hardware layer set by enableHardwareLayers on SDKs that support layers.
        if (SdkVersion.supportsLayers()) {
            container.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /** Empties the page before it is filled from the data. */
    final void beginPopulate() {
        removeAllViewsOnPage();
    }

    /** Lays the page out once it is filled. */
    final void endPopulate() {
        requestLayout();
    }

    /** Shows or hides the page's items; enabled says whether they take touches. */
    final void applyState(int visibility, boolean enabled) {
        cellContainer.setVisibility(visibility);
        cellContainer.setEnabled(enabled);
    }

    final void enableHardwareLayers() {
        CellContainer container = cellContainer;
        // Hardware layers are skipped on Android 4.0.4.
        if (!"4.0.4".equals(Build.VERSION.RELEASE) && SdkVersion.supportsLayers()) {
            // Paired with removeAllViewsOnPage, which sets the layer type back to none.
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup draws its own content before its children, so these outlines lie beneath the
        // icons. Recycled or missing bitmaps are skipped.
        if (pressedIcon != null) {
            final PagedViewIcon icon = pressedIcon;
            final int padding = PagedViewIcon.getOutlinePadding();
            final Bitmap b = pressedIcon.getPressedOutline();
            if ((b != null) && !b.isRecycled()) {
                canvas.drawBitmap(b, icon.getLeft() - padding, icon.getTop() - padding, null);
            }
        }
        if (listIcon != null) {
            final AppsListPagedViewIcon icon = listIcon;
            final int padding = AppsListPagedViewIcon.getHalfShadowSize();
            final Bitmap b = listIcon.getPressedBitmap();
            if ((b != null) && !b.isRecycled()) {
                canvas.drawBitmap(b, icon.getLeft() + paddingLeft - padding, icon.getTop() + paddingTop - padding, null);
            }
        }

        FolderScaleAnimator folderAnimator;
        int folderIndex;
        for (folderIndex = 0; folderIndex < folderAnimators.size(); folderIndex++) {
            folderAnimator = folderAnimators.get(folderIndex);
            // previewBackground is static and shared by all animators, so its bounds are reset
            // before each draw.
            Drawable previewBackground = FolderScaleAnimator.previewBackground;

            // 在文件夹所在单元格的图标中心绘制缩放后的背景。
            if (null != previewBackground) {
                // The scale is truncated to whole pixels and used as the side of a square. offsetX
                // and offsetY are treated as cell indices.
                final int scaleDimen = (int) folderAnimator.getScale();
                final int cellX = folderAnimator.offsetX;
                final int cellY = folderAnimator.offsetY;
                final int left = paddingLeft;
                final int top = paddingTop;
                // Example: cellX 1, paddingLeft 10, cellWidth 80, widthGap 20 gives a cell left of
                // 110 and centerX 150. Scale 60 then spans 120 to 180.
                iconPosition[0] = left + cellX * (cellWidth + widthGap);
                iconPosition[1] = top + cellY * (cellHeight + heightGap);
                final int centerX = iconPosition[0] + (cellWidth) / 2;
                // Vertical center is the icon's center: the cell top plus iconTopOffset plus half
                // the icon size, not the middle of the cell.
                final int centerY = iconPosition[1] + (iconSize) / 2 + iconTopOffset;

                // Save and restore keep the translation from affecting the next animator's
                // background and the children drawn afterwards.
                canvas.save();
                canvas.translate(centerX - scaleDimen / 2, centerY - scaleDimen / 2);

                // 绘制图标的背景。
                previewBackground.setBounds(0, 0, scaleDimen, scaleDimen);
                previewBackground.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always returns false, so it never steals a gesture; it only records where the gesture
        // began.
        int action = ev.getAction();
        // Store the touched cell info.
        if (action == MotionEvent.ACTION_DOWN) {
            // Clears the shared CellInfo so that stale data from a previous touch is never left in
            // the tag.
            CellInfo cellInfo = touchInfo;
            cellInfo.view = null;
            cellInfo.cellX = -1;
            cellInfo.cellY = -1;
            cellInfo.spanX = 0;
            cellInfo.spanY = 0;
            setTag(cellInfo);
        }

        if (action == MotionEvent.ACTION_DOWN) {
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();

            CellInfo cellInfo = touchInfo;
            Rect frame = hitRect;
            boolean found = false;

            // Adds the scroll offset so the point is in the same space as the children's hit
            // rectangles.
            final int touchX = x + mScrollX;
            final int touchY = y + mScrollY;
            final int count = cellContainer.getChildCount();
            // Scans from the last child to the first, so the topmost drawn item wins when
            // rectangles overlap.
            for (int i = count - 1; i >= 0; i--) {
                final View child = cellContainer.getChildAt(i);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Children that are invisible but still animating remain hit-testable.
                if ((child.getVisibility() == VISIBLE) || child.getAnimation() != null) {
                    child.getHitRect(frame);
                    // Child rectangles are relative to the container, which is offset by the cell
                    // padding.
                    frame.offset(paddingLeft, paddingTop);
                    if (frame.contains(touchX, touchY)) {
                        cellInfo.view = child;
                        cellInfo.cellX = lp.cellX;
                        cellInfo.cellY = lp.cellY;
                        cellInfo.spanX = lp.spanX;
                        cellInfo.spanY = lp.spanY;
                        found = true;
                        break;
                    }
                }
            }

            // With no item hit, the touched cell is the empty 1x1 cell under the point. Example:
            // touchX 250, paddingLeft 10, cellWidth 80, widthGap 20 gives (250 - 10) / 100 = 2.
            if (!found) {
                int cellX, cellY;

                final int[] cellXY = tempCell;
                cellXY[0] = (touchX - paddingLeft) / (cellWidth + widthGap);
                cellXY[1] = (touchY - paddingTop) / (cellHeight + heightGap);
                final int xCount = countX;
                final int yCount = countY;

                // Clamping keeps points in the padding or beyond the last cell on valid indices.
                // Integer division truncates toward zero, so small negatives already give 0.
                if (cellXY[0] < 0) {
                    cellXY[0] = 0;
                }
                if (cellXY[0] >= xCount) {
                    cellXY[0] = xCount - 1;
                }

                if (cellXY[1] < 0) {
                    cellXY[1] = 0;
                }

                if (cellXY[1] >= yCount) {
                    cellXY[1] = yCount - 1;
                }
                cellX = cellXY[0];
                cellY = cellXY[1];

                cellInfo.view = null;
                cellInfo.cellX = cellX;
                cellInfo.cellY = cellY;
                cellInfo.spanX = 1;
                cellInfo.spanY = 1;
            }

            // Callers read the touched cell through getTag; the same CellInfo object is reused on
            // every touch.
            setTag(cellInfo);
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The container fills this whole view; the cell padding is applied through the
            // container's offset, not here.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * Sets fixed width and height gaps for all children.
     *
     * @param widthGap pixel value
     * @param heightGap pixel value
     */
    public final void setGap(int widthGap, int heightGap) {
        // Setting both the current and the preset values makes onMeasure stop deriving gaps. A
        // negative value in either puts both gaps back to being derived.
        this.widthGap = widthGap;
        presetWidthGap = widthGap;
        this.heightGap = heightGap;
        presetHeightGap = heightGap;
        cellContainer.setGaps(widthGap, heightGap);
    }

    final int getContentWidth() {
        // A negative gap counts as zero. Example: countX 4, cellWidth 80, widthGap 20, paddings 10
        // and 10 gives 320 + 60 + 20 = 400.
        int contentWidth = countX > 0 ? (countX * cellWidth + (countX - 1) * Math.max(0, widthGap)) : 0;
        int contentpaddingLeft = paddingLeft;
        int contentpaddingRight = paddingRight;

        return contentpaddingLeft + contentpaddingRight + contentWidth;
    }

    public final int computeCellSpace(int heightSize, int presetHeightGap) {
        int mHeightMode;
        // A non-negative preset is returned unchanged. Otherwise the vertical gap is derived as in
        // onMeasure, from the given height and the default cell height.
        if (presetHeightGap >= 0) {
            mHeightMode = presetHeightGap;
        } else {
            int display = heightSize - paddingTop - paddingBottom;
            int yCount = countY - 1;
            int unitHeight = countY * defaultCellHeight;

            // Example: heightSize 500, no padding, 4 rows of 100 gives (500 - 400) / 3 = 33,
            // capped at maxGap. A single row gives 0.
            mHeightMode = Math.min(maxGap, ((yCount > 0) ? ((display - unitHeight) / yCount) : 0));
        }
        return mHeightMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Gaps and the wrapped size are computed from the given sizes, so an unbounded size is
        // refused.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }
        final int yCount = countY - 1;
        final int xCount = countX - 1;
        // Both presets must be set to skip the derivation; the local named unitHeight first holds
        // the total cell width.
        if (presetWidthGap >= 0 && presetHeightGap >= 0) {
            widthGap = presetWidthGap;
            heightGap = presetHeightGap;
        } else {
            // 计算最终的水平和竖直间隙步骤如下：
            // 1.获取水平显示的宽度。
            int display = widthSize - paddingLeft - paddingRight;
            // 2.获取水平单元格的所有宽度。
            int unitHeight = countX * defaultCellWidth;
            // 3.水平间隙像素数目等于显示宽度减去所有单元格的宽度，再除以水平间隙单位数目。
            widthGap = Math.min(maxGap, ((xCount > 0) ? ((display - unitHeight) / xCount) : 0));
            // 4.竖直间隙按同样方式计算。
            display = heightSize - paddingTop - paddingBottom;
            unitHeight = countY * defaultCellHeight;
            // Example: widthSize 480, paddings 20 and 20, 4 columns of 80 gives display 440 and
            // cells 320, so widthGap is 120 / 3 = 40, capped at maxGap.
            heightGap = Math.min(maxGap, ((yCount > 0) ? ((display - unitHeight) / yCount) : 0));
            cellContainer.setGaps(widthGap, heightGap);
        }

        // With AT_MOST the page wraps to its grid: padding plus cells plus gaps. With EXACTLY it
        // keeps the given size.
        if ((widthMode == MeasureSpec.AT_MOST)) {
            // 计算最终的大小步骤如下：
            // 1.计算最终的宽度，等于所有单元格宽度加所有水平间隙的宽度。
            int unitWidth = paddingLeft + paddingRight + (countX * cellWidth);
            widthSize = unitWidth + (countX - 1) * widthGap;

            // 2.计算最终的高度，等于所有单元格高度加所有竖直间隙的高度。
            unitWidth = paddingTop + paddingBottom + (countY * cellHeight);
            heightSize = unitWidth + (countY - 1) * heightGap;
            setMeasuredDimension(widthSize, heightSize);
        }

        // 计算子视图的大小。
        final int widthSpaceSize = widthSize - paddingLeft - paddingRight;
        // Children, in practice the container, are measured exactly to the area inside the cell
        // padding.
        final int heightSpaceSize = heightSize - paddingTop - paddingBottom;
        int unSpecifiedSpec = MeasureSpec.makeMeasureSpec(widthSpaceSize, MeasureSpec.EXACTLY);
        int borderSpec = MeasureSpec.makeMeasureSpec(heightSpaceSize, MeasureSpec.EXACTLY);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(unSpecifiedSpec, borderSpec);
        }

        // Repeats the earlier AT_MOST call with the same values, so it holds for every mode.
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * reset drag state and drag cell.
     */
    void onDragLeave() {
        // Clears the drag flag and marks the drag cell as none with -1,-1.
        if (dragActive) {
            dragActive = false;
        }
        dragCell[0] = -1;
        dragCell[1] = -1;
    }

    /**
     * set drag state flag.
     */
    void onDragArrive() {
        // Only sets the flag; dragCell is left untouched.
        dragActive = true;
    }

    /**
     * reset drag cell.
     */
    public final void onHoverFolder() {
        // Clears the drag cell but keeps dragActive as it is.
        dragCell[0] = -1;
        dragCell[1] = -1;
    }

    /**
     * 根据输入的参数更新子控件的数量。
     * <p>此子控件数量包括行数及列数。</p>
     * @param wl
     *              宽度方向的标尺。
     * @param dl
     *              长度方向的标尺。
     */
    public final void calculateCellCount(int wl, int dl, int widthCount, int heightCount) {
        // n cells need n-1 gaps, so one gap is added before dividing. Example: wl 500, no padding,
        // gap 20, cellWidth 80 gives 520 / 100 = 5 columns. Before the first measure or setGap the
        // gaps are still -1 and enter this formula.
        int count = Math.max(1, (wl - (paddingLeft + paddingRight) + widthGap) / (cellWidth + widthGap));
        // A fit of more than 4 columns gives up one column (5 becomes 4); the result is then
        // capped by widthCount.
        countX = Math.min(widthCount, count > 4 ? count - 1 : count);
        // Rows use the same fit with no reduction, at least 1, capped by heightCount.
        countY = Math.min(heightCount, Math.max(1, (dl - (paddingTop + paddingBottom) + heightGap) / (cellHeight + heightGap)));
        requestLayout();
    }

    /**
     * 将特效动画对象队列中的对象删除。
     * <p>删除对象前先进行空值检查。</p>
     * @param folderAnimator
     *              特效动画对象。
     */
    public final void removeFolderAnimator(FolderScaleAnimator folderAnimator) {
        // Null is ignored, and only the first matching entry is removed.
        if (null != folderAnimator) {
            if (folderAnimators.contains(folderAnimator)) {
                folderAnimators.remove(folderAnimator);
            }
        }
        // Redraws unconditionally so that a removed background disappears at once.
        invalidate();
    }

}
