/*
 * Chains animations inside an AnimatorSetHolder: the constructor anchors a child in the parent
 * set, and each with call adds another animation that starts together with that child.
 */
package com.zenlanor.cma;

import android.animation.AnimatorSet;


public final class AnimatorBuilder {

    final AnimatorSetHolder owner;

    com.nineoldandroids.animation.AnimatorSet.Builder compatBuilder;

    AnimatorSet.Builder builder;

    public AnimatorBuilder(AnimatorSetHolder parent, AnimatorHolder child) {
        this.owner = parent;
        if (AnimatorSetHolder.useNativeAnimator) {
            builder = ((AnimatorSet) parent.animator).play(child.animator);
        } else
            compatBuilder = ((com.nineoldandroids.animation.AnimatorSet) parent.compatAnimator).play(child.compatAnimator);
    }

    /**
     * Returns this, so several with calls chain onto the same anchor.
     */
    public final AnimatorBuilder with(AnimatorHolder animator) {
        if (AnimatorSetHolder.useNativeAnimator)
            builder.with(animator.animator);
        else
            compatBuilder.with(animator.compatAnimator);
        return this;
    }
}
