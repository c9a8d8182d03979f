/*
 * Lays out the cell-based children of a CellLayout and applies new themes to them.
 * setCellDimensions must come before measuring, since measureChild passes those sizes to each
 * child's LayoutParams.setup. setup sets the pixel position and size that onLayout then uses
 * unchanged. bindApps walks the children and, through the loaded apps, posts one updater for each
 * child, picked by the child's kind.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

/**
 * Holds the icons and widgets of a CellLayout and places each at the pixel rectangle its
 * CellLayout.LayoutParams work out from the cell size.
 */
public class ShortcutHost extends ViewGroup {
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;

    public ShortcutHost(Context context) {
        super(context);
    }

    public final void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    /**
     * Applies a newly loaded theme to the children: label colours, shortcut icons, folder names
     * and widget labels. The changes are posted through apps to the UI thread.
     */
    public void bindApps(LoadedApps apps, AppsUpdateInfo updateInfo) {
        // -1 means the theme has no colour, and a missing resource is treated the same way; both
        // give white.
        int color = updateInfo.resource != null ? updateInfo.resource.getIconFontColor() : -1;
        if (color == -1) {
            color = Color.WHITE;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            // The first match wins. A TextView tagged with a ShortcutInfo gets both its icon and
            // its text updated, any other TextView only its colour, and any other view nothing.
            if (child instanceof FolderIcon) {
                apps.post(new FolderIconUpdater(this, child, color, true));
            } else if (child instanceof CmaWidgetHostView) {
                apps.post(new WidgetChildUpdater(this, child, color, true));
            } else if (child instanceof TextView && tag instanceof ShortcutInfo) {
                apps.post(new IconTextUpdater(this, (ShortcutInfo) tag, (TextView) child, color,
                        updateInfo.launcher));
            } else if (child instanceof TextView) {
                apps.post(new TextColorUpdater(this, child, color));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are skipped in both measure and layout.
            if (child.getVisibility() != GONE) {
                measureChild(child);
            }
        }
        // The view takes the sizes it is given, whatever the spec mode; its children do not change
        // its own size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    private void measureChild(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        lp.setup(cellWidth, cellHeight, widthGap, heightGap);
        // The size that setup works out becomes an exact measure spec, with negative values raised
        // to 0.
        child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                // The position comes from the values setup set during measure, so layout relies on
                // a measure pass having run first.
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are replaced through generateLayoutParams, so the cast in measureChild
        // holds.
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayout.LayoutParams(0, 0, 1, 1);
    }
}
