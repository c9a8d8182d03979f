/*
 * Asks for a new layout of the moving child on every animator frame, so each position the slide
 * reaches shows on screen at once.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

/**
 * Lays the child out again at each step of its slide, at the x and y the animator sets.
 */
final class ChildMoveUpdateListener implements AnimationUpdateListener {
    final PagedViewCellLayout layout;
    private final PagedViewCellLayout.LayoutParams lp;
    private final View child;

    ChildMoveUpdateListener(PagedViewCellLayout layout, PagedViewCellLayout.LayoutParams lp, View child) {
        this.layout = layout;
        this.lp = lp;
        this.child = child;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder animation) {
        // Only a layout is requested here; the position the child ends up at comes from what the
        // animation has set on its params.
        child.requestLayout();
    }
}
