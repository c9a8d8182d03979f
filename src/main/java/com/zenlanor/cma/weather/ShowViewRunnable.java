/*
 * Runnable that makes trendsWeatherIcon2 visible (0 is View.VISIBLE) and starts the given
 * animation on it.
 */
package com.zenlanor.cma.weather;

import android.view.animation.Animation;

final class ShowViewRunnable implements Runnable {
    final TimeWeatherLayer layer;
    private final Animation animation;

    ShowViewRunnable(TimeWeatherLayer timeWeatherLayer, Animation animation) {
        layer = timeWeatherLayer;
        this.animation = animation;
    }

    @Override
    public final void run() {
        layer.trendsWeatherIcon2.setVisibility(0);
        layer.trendsWeatherIcon2.startAnimation(animation);
    }
}
