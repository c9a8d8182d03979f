/*
 * Records a ChooseApps animation's progress in owner.state: 1 while it runs and 2 after it ends;
 * repeats change nothing and no callback follows.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class AnimationStateListener implements Animation.AnimationListener {
    final ChooseApps owner;

    AnimationStateListener(ChooseApps apps) {
        owner = apps;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        owner.state = 2;
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        owner.state = 1;
    }
}
