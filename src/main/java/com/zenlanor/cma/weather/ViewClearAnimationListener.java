/*
 * Animation listener that clears the animation from its image view once that animation ends; the
 * start and repeat callbacks are empty and the layer is only stored.
 */
package com.zenlanor.cma.weather;

import android.view.animation.Animation;
import android.widget.ImageView;

final class ViewClearAnimationListener implements Animation.AnimationListener {
    final TimeLayer layer;
    private final ImageView imageView;

    ViewClearAnimationListener(TimeLayer timeLayer, ImageView imageView) {
        layer = timeLayer;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        imageView.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
