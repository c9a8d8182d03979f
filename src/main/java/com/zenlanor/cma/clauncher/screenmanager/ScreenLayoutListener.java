/*
 * One-shot layout listener. It waits until the view has been laid out, then asks the animator to
 * build the cell animations for the given index.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Starts the entry animation at the first layout of the screen manager, once it has a size.
 */
final class ScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ScreenManagerAnimator animator;
    private final View view;
    private final int index;
    private final ScreenManagerCellLayout cellLayout;

    ScreenLayoutListener(ScreenManagerAnimator animator, View view, int index,
            ScreenManagerCellLayout cellLayout) {
        this.animator = animator;
        this.view = view;
        this.index = index;
        this.cellLayout = cellLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the animation is built only once. This method needs API 16.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        animator.buildCellAnimations(index, view, cellLayout);
    }
}
