package com.zenlanor.cma.clauncher.screenmanager;

import com.zenlanor.cma.AnimatorHolder;
import com.zenlanor.cma.AnimationListener;

/**
 * Listens to the cell animations that zoom into the screen manager.
 */
final class ZoomTransitionListener implements AnimationListener {
    /** The animator that owns the animation. */
    final ScreenManagerAnimator controller;

    /**
     * Set when the animation is cancelled, which happens before onEnd.
     */
    boolean started;

    ZoomTransitionListener(ScreenManagerAnimator controller) {
        this.controller = controller;
        started = false;
    }

    @Override
    public final void onStart(AnimatorHolder animation) {
        // No-op.
    }

    /**
     * Cleanup runs only when the group was not cancelled. onCancel sets started first, so
     * a cancelled run leaves animatorSet for the canceller to handle.
     */
    @Override
    public final void onEnd(AnimatorHolder animation) {
        if (!started) {
            controller.screenManagerWorkspace.clearAnimation();
            controller.screenManagerWorkspace.content.clearAnimation();
            controller.screenManagerWorkspace.content.clearAnimation();
            controller.screenManagerWorkspace.content.requestLayout();

            controller.animatorSet = null;
        }
    }

    @Override
    public final void onCancel(AnimatorHolder animation) {
        // Marks the run as cancelled so the following onEnd skips cleanup.
        started = true;
    }

    @Override
    public final void onRepeat(AnimatorHolder animation) {
        // No-op.
    }
}
