/*
 * Groups animations in one platform or compat AnimatorSet chosen by the inherited flag; play
 * returns an AnimatorBuilder for pairing animations, playTogether adds a flat group, and start,
 * cancel, delay, interpolator and duration act on the whole set.
 */
package com.zenlanor.cma;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.animation.Interpolator;

public final class AnimatorSetHolder extends AnimatorHolder {

    public AnimatorSetHolder() {
        super();
        // Only the field matching the flag is set; every method below dispatches on the same flag.
        if (useNativeAnimator)
            animator = new AnimatorSet();
        else
            compatAnimator = new com.nineoldandroids.animation.AnimatorSet();
    }

    /**
     * 要播放的动画
     *
     * @param child 要播放的动画
     * @return 用于组合动画的构建器，child为null时返回null
     */
    public final AnimatorBuilder play(ValueAnimatorHolder child) {
        // A null child yields null rather than a builder, so a caller chaining with must check the
        // result.
        if (null != child) {
            return new AnimatorBuilder(this, child);
        }
        return null;
    }

    public final void start() {
        if (useNativeAnimator)
            animator.start();
        else
            compatAnimator.start();
    }

    public final void setStartDelay(long startDelay) {
        if (useNativeAnimator)
            animator.setStartDelay(startDelay);
        else
            compatAnimator.setStartDelay(startDelay);
    }

    public final void setInterpolator(Interpolator interpolator) {
        if (useNativeAnimator)
            animator.setInterpolator(interpolator);
        else
            compatAnimator.setInterpolator(interpolator);
    }

    public final void playTogether(AnimatorHolder... items) {
        if (useNativeAnimator) {
            // The array is sized to items, so an empty call hands the set an empty array.
            Animator[] animators = new Animator[items.length];
            int i = 0;
            for (AnimatorHolder item : items) {
                animators[i++] = item.animator;

            }
            ((AnimatorSet) animator).playTogether(animators);
        } else {
            com.nineoldandroids.animation.Animator[] animators = new com.nineoldandroids.animation.Animator[items.length];
            int i = 0;
            for (AnimatorHolder item : items) {
                animators[i++] = item.compatAnimator;

            }
            ((com.nineoldandroids.animation.AnimatorSet) compatAnimator).playTogether(animators);
        }
    }

    /**
     * Returns this for chaining; the set applies the duration to its children.
     */
    public final AnimatorSetHolder setDuration(long duration) {
        if (useNativeAnimator)
            animator.setDuration(duration);
        else
            compatAnimator.setDuration(duration);
        return this;
    }

    public final void cancel() {
        if (useNativeAnimator)
            animator.cancel();
        else
            compatAnimator.cancel();
    }
}
