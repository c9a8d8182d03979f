/*
 * Flips a view group in two halves with FlipAnimation. The constructor starts the first half at
 * once, turning from fromDegrees to toDegrees (0 to -90) over duration milliseconds about the
 * view's centre. RotationEndListener then calls toggleFlip on the view and posts
 * ReverseRotationRunnable, which turns it from 90 back to 0. A full flip therefore takes 400 ms.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

public final class RotationAnimator {
    private final String tag = "ApplyRotation";
    private Context context;
    int duration = 200;
    int fromDegrees = 0;
    private boolean running = false;
    int toDegrees = -90;
    float centerX;
    float centerY;
    float depthZ = 0.0f;
    private boolean flipped = false;
    ViewGroup view;

    public RotationAnimator(ViewGroup viewGroup, Context context) {
        view = viewGroup;
        viewGroup.clearAnimation();
        this.context = context;
        // The centre comes from the view's size at construction, so a view that has not been laid
        // out yet turns about its top-left corner (0, 0).
        centerX = ((float) viewGroup.getWidth()) / 2.0f;
        centerY = ((float) viewGroup.getHeight()) / 2.0f;
        FlipAnimation flipAnimation = new FlipAnimation((float) fromDegrees, (float) toDegrees, centerX, centerY, depthZ, false);
        flipAnimation.setDuration((long) duration);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setAnimationListener(new RotationEndListener(this, (byte) 0));
        viewGroup.startAnimation(flipAnimation);
    }
}
