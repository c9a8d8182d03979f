/*
 * Finishes one child's animated move: the animator leaves the layout's map and the params are
 * marked dirty, so the next layout places the child by its cell again.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

/**
 * Ends a child's slide in PagedViewCellLayout.animateChildTo: the animator is forgotten and the
 * LayoutParams again follow the cell.
 */
final class ChildMoveEndListener extends AnimationListenerAdapter {
    final PagedViewCellLayout layout;
    private final View child;
    private final PagedViewCellLayout.LayoutParams lp;

    ChildMoveEndListener(PagedViewCellLayout layout, View child, PagedViewCellLayout.LayoutParams lp) {
        this.layout = layout;
        this.child = child;
        this.lp = lp;
    }

    @Override
    public final void onEnd(AnimatorHolder animator) {
        layout.animators.remove(lp);
        lp.dirty = true;
        // Without this request the child would stay where the last frame left it until something
        // else asked for a layout.
        child.requestLayout();
    }
}
