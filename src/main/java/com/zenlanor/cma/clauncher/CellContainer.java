/*
 * Lays out the icons of one PagedViewCellLayout page. During measure, each child's
 * PagedViewCellLayout.LayoutParams turn the stored cell size and gaps into a pixel rectangle; the
 * child is measured to exactly that size and then placed at it during layout. The cell size and
 * gaps must be set before layout, because every pass reads them. When a theme has loaded,
 * bindItems walks the children and refreshes folder icons and app icons in place.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

/**
 * Holds the items of a PagedViewCellLayout and places each at the pixel rectangle its
 * PagedViewCellLayout.LayoutParams work out from the cell size. The page's cell padding is
 * applied by shifting this container by the offset.
 */
public class CellContainer extends ViewGroup {
    /**
     * Written only through setCellSize and setGaps, each of which asks for a new layout, and read
     * by layoutChild during measure.
     */
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;

    public CellContainer(Context context) {
        super(context);
    }

    public final void setCellSize(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        requestLayout();
    }

    public final void setGaps(int widthGap, int heightGap) {
        this.widthGap = widthGap;
        this.heightGap = heightGap;
        requestLayout();
    }

    /**
     * The offset moves the whole container through its translation, so the children's layout
     * positions stay the same and no new layout is needed.
     */
    public final void setOffset(int left, int top) {
        setTranslationX(left);
        setTranslationY(top);
    }

    /** The child covering cell (x, y), or null. */
    public final View getChildAt(int x, int y) {
        // This overloads ViewGroup's getChildAt(int). It returns the first child, in child order,
        // whose span covers the cell.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.spanX && lp.cellY <= y && y < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    /** Works out the child's pixel rectangle from its cell. */
    public final void layoutChild(PagedViewCellLayout.LayoutParams lp) {
        lp.setup(cellWidth, cellHeight, widthGap, heightGap, 0, 0);
    }

    /** Applies a newly loaded theme to the icons: label colour, icons again, folder contents. */
    public final void bindItems(LoadedApps loadedApps, AppsUpdateInfo updateInfo) {
        // -1 stands for "no theme colour", in which case the names keep their current colour.
        int color = updateInfo.resource != null ? updateInfo.resource.getIconFontColor() : -1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Folder icons receive the whole loaded theme. App icons are rebuilt from the AppInfo
            // in their tag, and other children are left as they are.
            if (child instanceof FolderIcon) {
                ((FolderIcon) child).onThemeLoaded(loadedApps, updateInfo);
            } else if (child instanceof PagedViewIcon && child.getTag() instanceof AppInfo) {
                ((PagedViewIcon) child).applyFromAppInfo((AppInfo) child.getTag());
                if (color != -1) {
                    ((PagedViewIcon) child).setNameColor(color);
                }
            }
        }
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        // ViewGroup declares this method protected; overriding it here makes it public, so other
        // classes can switch the children's drawing cache.
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
            // Each child's rectangle is worked out again on every measure, so changes to the cell
            // size or gaps reach every child.
            layoutChild(lp);
            // A negative size, which can happen when the margins are larger than the span, is
            // clamped to 0.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
        }
        // The container always takes the size its parent offers, whatever the measure mode, and is
        // never sized to fit its children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children that are GONE keep their old position and are not laid out.
            if (child.getVisibility() != GONE) {
                PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PagedViewCellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PagedViewCellLayout.LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new PagedViewCellLayout.LayoutParams();
    }
}
