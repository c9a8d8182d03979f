package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pager whose page items can be dragged out: a long press on an item, while the pages rest,
 * hands it to onStartDrag.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener {

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Starts dragging the view; false when no drag began. */
    protected abstract boolean onStartDrag(View v);

    @Override
    public boolean onLongClick(View v) {
        if (touchState != TOUCH_STATE_REST || !v.isInTouchMode()) {
            return false;
        }
        return onStartDrag(v);
    }
}
