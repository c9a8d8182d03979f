/*
 * Handles the exit zoom. On start it swaps the screen manager out for the workspace, hotseat and
 * page indicator so the scaling workspace can be seen. On end it resets the grid and clears both
 * the static isAnimating flag and the controller's transitioning flag, allowing the next enter or
 * exit.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for the zoom animation from the screen manager back to the workspace.
 */
final class ZoomAnimationListener implements Animation.AnimationListener {
    /** The animation controller associated with this listener. */
    final ScreenManagerAnimator controller;

    ZoomAnimationListener(ScreenManagerAnimator controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        controller.screenManagerWorkspace.clearAnimation();
        controller.screenManagerWorkspace.reset();
        ScreenManagerAnimator.isAnimating = false;
        controller.transitioning = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // No-op.
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        controller.screenManagerWorkspace.setVisibility(View.GONE);
        controller.hotseat.setVisibility(View.VISIBLE);
        controller.workspace.setVisibility(View.VISIBLE);
        controller.screenNumView.setVisibility(View.VISIBLE);

    }
}
