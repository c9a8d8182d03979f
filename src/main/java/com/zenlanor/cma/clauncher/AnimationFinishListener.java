/*
 * Tracks a ChooseApps animation by setting owner.state to 1 when it starts and 2 when it ends,
 * then notifies the owner's finishListener, if one is set, after the end.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class AnimationFinishListener implements Animation.AnimationListener {
    final ChooseApps owner;

    AnimationFinishListener(ChooseApps apps) {
        owner = apps;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // State is written first, so a finishListener that reads owner.state sees 2.
        owner.state = 2;
        if (owner.finishListener != null) {
            owner.finishListener.onAnimationFinished();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationStart(Animation anim) {
        owner.state = 1;
    }

}
