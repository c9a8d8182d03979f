/*
 * Copies each animated alpha value into the cell layout and invalidates it, so the layout redraws
 * with the new alpha on every animator tick.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class CellLayoutAlphaListener implements AnimationUpdateListener {

    final CellLayout layout;

    CellLayoutAlphaListener(CellLayout layout) {

        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder animator) {

        // The animator must produce Float values; any other type throws a ClassCastException here.
        this.layout.animatedAlpha = ((Float)animator.getAnimatedValue()).floatValue();
        this.layout.invalidate();
    }
}
