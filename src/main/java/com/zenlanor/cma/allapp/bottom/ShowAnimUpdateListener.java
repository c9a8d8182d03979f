package com.zenlanor.cma.allapp.bottom;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

/**
 * value holds the full menu height. Each frame passes the negated animated value for contentView
 * and the remaining height for the menu.
 */
final class ShowAnimUpdateListener implements AnimationUpdateListener {

    final AllAppBottomMenu menu;
    private final int value;

    ShowAnimUpdateListener(AllAppBottomMenu menu, int value) {
        this.menu = menu;
        this.value = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder animation) {
        int value = (Integer) animation.getAnimatedValue2();
        com.b.c.a_2.h(menu.contentView, -value);
        com.b.c.a_2.h(menu, this.value - value);
    }
}
