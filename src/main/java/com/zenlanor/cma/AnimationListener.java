/*
 * Callbacks that each get the firing AnimatorHolder, so one listener can tell several holders
 * apart.
 */
package com.zenlanor.cma;

/**
 * Lifecycle callbacks of an AnimatorHolder, on either animation backend.
 */
public interface AnimationListener {

    void onStart(AnimatorHolder animator);

    void onEnd(AnimatorHolder animator);

    void onCancel(AnimatorHolder animator);

    void onRepeat(AnimatorHolder animator);
}
