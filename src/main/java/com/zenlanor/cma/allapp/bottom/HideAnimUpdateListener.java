/*
 * Per-frame positions for the hide, which runs from the bottom height down to 0.
 */
package com.zenlanor.cma.allapp.bottom;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class HideAnimUpdateListener implements AnimationUpdateListener {

    final AllAppBottomMenu menu;
    private final int value;

    HideAnimUpdateListener(AllAppBottomMenu menu, int value) {
        this.menu = menu;
        this.value = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder animation) {
        // With height 120 and a frame value of 30, the content view is at -30 and the menu at 90.
        // The animation ends with the content at 0 and the menu shifted down by its full height.
        int value = (Integer) animation.getAnimatedValue();
        com.nineoldandroids.view.ViewHelper.setTranslationY(menu.contentView, -value);
        com.nineoldandroids.view.ViewHelper.setTranslationY(menu, this.value - value);
    }
}
