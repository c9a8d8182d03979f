/*
 * Second half of a RotationAnimator flip. It turns the view from -toDegrees back to fromDegrees,
 * which is 90 to 0 with the defaults. It keeps the same duration, linear timing and fill-after,
 * negates the depth, and passes true as the last FlipAnimation argument where the first half
 * passes false.
 */
package com.zenlanor.cma.weather;

import android.view.animation.LinearInterpolator;

final class ReverseRotationRunnable implements Runnable {
    final RotationAnimator owner;

    public ReverseRotationRunnable(RotationAnimator rotationAnimator) {
        owner = rotationAnimator;
    }

    @Override
    public final void run() {
        FlipAnimation flipAnimation = new FlipAnimation((float) (-owner.toDegrees), (float) owner.fromDegrees, owner.centerX, owner.centerY, -owner.depthZ, true);
        flipAnimation.setDuration((long) owner.duration);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new LinearInterpolator());
        owner.view.startAnimation(flipAnimation);
    }
}
