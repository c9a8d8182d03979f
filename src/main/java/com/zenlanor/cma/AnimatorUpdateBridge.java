/*
 * Adapter from the platform ValueAnimator update callback to the library's own listener type. On
 * each frame it drops the platform animator argument and passes the fixed owning holder instead.
 */
package com.zenlanor.cma;

import android.animation.ValueAnimator;

/**
 * Forwards the platform animator's updates to an AnimationUpdateListener with the holder.
 */
final class AnimatorUpdateBridge implements ValueAnimator.AnimatorUpdateListener {
    final ValueAnimatorHolder owner;
    private final AnimationUpdateListener listener;

    AnimatorUpdateBridge(ValueAnimatorHolder holder, AnimationUpdateListener listener) {
        owner = holder;
        this.listener = listener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The listener is not checked, so a null one throws on the first frame.
        listener.onAnimationUpdate(owner);
    }
}
