/*
 * Per-frame positions for the show, which runs from 0 up to the bottom height.
 */
package com.zenlanor.cma.allapp.bottom;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class ShowAnimUpdateListener implements AnimationUpdateListener {

    final AllAppBottomMenu menu;
    private final int value;

    ShowAnimUpdateListener(AllAppBottomMenu menu, int value) {
        this.menu = menu;
        this.value = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder animation) {
        // With height 120 and a frame value of 90, the content view moves to -90 and the menu to
        // 30. At 120 the content is lifted by the full height and the menu reaches 0.
        int value = (Integer) animation.getAnimatedValue();
        com.nineoldandroids.view.ViewHelper.setTranslationY(menu.contentView, -value);
        com.nineoldandroids.view.ViewHelper.setTranslationY(menu, this.value - value);
    }
}
