/*
 * Per-frame callback that gets the firing ValueAnimatorHolder, not the platform animator.
 */
package com.zenlanor.cma;

/**
 * Called on each frame of a ValueAnimatorHolder, on either animation backend.
 */
public interface AnimationUpdateListener {

    void onAnimationUpdate(ValueAnimatorHolder animation);
}
