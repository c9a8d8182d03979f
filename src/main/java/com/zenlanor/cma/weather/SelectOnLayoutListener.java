/*
 * Selects the city text once it has a real width, which a TextView needs before its marquee
 * scrolls. It then unregisters layer.layoutListener so later layouts skip the check.
 */
package com.zenlanor.cma.weather;

import android.view.ViewTreeObserver;

final class SelectOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TimeWeatherLayer layer;

    SelectOnLayoutListener(TimeWeatherLayer timeWeatherLayer) {
        layer = timeWeatherLayer;
    }

    @Override
    public final void onGlobalLayout() {
        if (layer.cityText != null && layer.cityText.getWidth() > 0) {
            layer.cityText.setSelected(true);
            // This stops the callbacks only if layer.layoutListener is this same listener.
            layer.cityText.getViewTreeObserver().removeGlobalOnLayoutListener(layer.layoutListener);
        }
    }
}
