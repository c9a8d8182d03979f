package com.zenlanor.cma;

import com.nineoldandroids.animation.Animator;

/**
 * Forwards compat callbacks to an AnimationListener: start to onStart, end to onEnd, cancel to
 * onCancel and repeat to onRepeat.
 */
final class CompatAnimatorListenerBridge implements Animator.AnimatorListener {
    final AnimatorHolder owner;
    private final AnimationListener listener;

    CompatAnimatorListenerBridge(AnimatorHolder holder,
            AnimationListener listener) {
        owner = holder;
        this.listener = listener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        listener.onStart(owner);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        listener.onEnd(owner);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        listener.onCancel(owner);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        listener.onRepeat(owner);
    }

}
