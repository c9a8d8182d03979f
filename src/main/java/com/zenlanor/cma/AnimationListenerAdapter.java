/*
 * Gives empty bodies for all four AnimationListener callbacks, so a subclass overrides only the
 * ones it needs.
 */
package com.zenlanor.cma;

public abstract class AnimationListenerAdapter implements AnimationListener {

    @Override
    public void onStart(AnimatorHolder animator) {

    }

    @Override
    public void onEnd(AnimatorHolder animator) {

    }

    @Override
    public void onCancel(AnimatorHolder animator) {

    }

    @Override
    public void onRepeat(AnimatorHolder animator) {

    }
}
