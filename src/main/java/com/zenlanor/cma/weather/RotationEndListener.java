/*
 * Ends the first half of a RotationAnimator flip: it calls toggleFlip on the animated view, then
 * posts the return half to that view.
 */
package com.zenlanor.cma.weather;

import android.view.animation.Animation;

final class RotationEndListener implements Animation.AnimationListener {
    final RotationAnimator owner;

    private RotationEndListener(RotationAnimator rotationAnimator) {
        owner = rotationAnimator;
    }

    RotationEndListener(RotationAnimator rotationAnimator, byte b) {
        this(rotationAnimator);
    }

    /**
     * The cast requires the animated view to be a TimeWeatherLayer; any other ViewGroup throws
     * ClassCastException here.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        ((TimeWeatherLayer) owner.view).toggleFlip();
        owner.view.post(new ReverseRotationRunnable(owner));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
