package com.zenlanor.cma;

import android.animation.AnimatorSet;

import com.b.a.e;
import com.b.a.h;

/**
 * Chains animations onto the one given to play; each with() call adds another that starts at the
 * same time.
 */
public final class AnimatorBuilder {

    final AnimatorSetHolder owner;

    h compatBuilder;

    AnimatorSet.Builder builder;

    /**
     * The parent's field must hold a set, or the cast fails. AnimatorSetHolder's constructor
     * guarantees this.
     */
    public AnimatorBuilder(AnimatorSetHolder parent, AnimatorHolder child) {
        this.owner = parent;
        if (AnimatorSetHolder.useNativeAnimator) {
            builder = ((AnimatorSet) parent.animator).play(child.animator);
        } else
            compatBuilder = ((e) parent.compatAnimator).a(child.compatAnimator);
    }

    public final AnimatorBuilder with(AnimatorHolder animator) {
        if (AnimatorSetHolder.useNativeAnimator)
            builder.with(animator.animator);
        else
            compatBuilder.a(animator.compatAnimator);
        return this;
    }
}
