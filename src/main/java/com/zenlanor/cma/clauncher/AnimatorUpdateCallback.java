/*
 * A single no-argument method that the timer calls, implemented by whoever waits on it.
 */
package com.zenlanor.cma.clauncher;

/**
 * Called by a DelayTimer when its time is up.
 */
public interface AnimatorUpdateCallback {
    void onUpdate();
}
