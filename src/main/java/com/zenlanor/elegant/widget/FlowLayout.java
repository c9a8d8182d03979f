/*
 * Lays out children from left to right, wrapping to a new row when the next child, margins
 * included, would pass the available width. onMeasure sizes the group from the widest row and the
 * summed row heights unless a dimension is EXACTLY. onLayout regroups the children into rows,
 * records each row's height, and places them from the top-left corner. Children must carry
 * MarginLayoutParams, which the generateLayoutParams overrides supply for children added through
 * them.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Parallel lists rebuilt on every onLayout: rows[i] holds the views of row i and rowHeights[i]
     * its tallest child plus vertical margins.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(final LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT in both directions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int x = 0;
        int y = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = childView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            // Wrap case: with selfWidth 300 and children 120x40, 120x50, 100x30, the third gives
            // 240 + 100 > 300, so width becomes 240, height 50, and the new row starts at x 100, y
            // 30.
            if (x + childWidth > selfWidth) {
                // the finished row may be the widest one so far
                width = Math.max(width, x);
                height += y;
                x = childWidth;
                y = childHeight;
            } else {
                x += childWidth;
                y = Math.max(y, childHeight);
            }
            // The final row is added in after the last child; in the example width stays 240 and
            // height becomes 50 + 30 = 80. With no children both stay 0.
            if (i == childCount - 1) {
                width = Math.max(width, x);
                height += y;
            }
        }

        // EXACTLY specs take the parent's size; AT_MOST and UNSPECIFIED use the computed content
        // size.
        width = (widthMode == MeasureSpec.EXACTLY) ? selfWidth : width;
        height = (heightMode == MeasureSpec.EXACTLY) ? selfHeight : height;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> views = new ArrayList<View>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, checked against the width the view actually has.
            if (lineWidth + layoutParams.leftMargin + childWidth + layoutParams.rightMargin > width) {
                rowHeights.add(lineHeight);
                rows.add(views);
                lineWidth = 0;
                lineHeight = 0;
                views = new ArrayList<>();
            }
            lineWidth += layoutParams.leftMargin + childWidth + layoutParams.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);
            views.add(child);
        }
        // The last row is always stored, even when it holds no views.
        rowHeights.add(lineHeight);
        rows.add(views);

        int left = 0;
        int top = 0;
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            List<View> row = rows.get(i);
            int rowHeight = rowHeights.get(i);
            for (int j = 0; j < row.size(); j++) {
                View child = row.get(j);
                // GONE children are skipped when placing, but they were already counted toward
                // their row's width and height above.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // Advances past the child and both its margins, so the next child's left margin is
                // added on top.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            left = 0;
            // Each row starts at the left edge, below the previous row by that row's recorded
            // height.
            top += rowHeight;
        }
    }
}
