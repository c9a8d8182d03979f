/*
 * Piecewise linear Interpolator used with TimeLayer; the layer reference is only stored.
 */
package com.zenlanor.cma.weather;

import android.view.animation.Interpolator;

final class KeyframeInterpolator implements Interpolator {
    final TimeLayer layer;

    KeyframeInterpolator(TimeLayer timeLayer) {
        layer = timeLayer;
    }

    // Overshoots to 1.2, falls back to 0.85, then rises linearly to 1.
    @Override
    public final float getInterpolation(float f) {
        if (f <= 0.6f) {
            return f * 2.0f;
        }
        // Worked values: 0.3 gives 0.6, 0.6 gives 1.2, 0.7 gives 1.06, 0.85 gives 0.85 and 0.95
        // gives 0.95, so the three pieces join without jumps.
        if (f <= 0.85f) {
            return 1.2f - ((f - 0.6f) * 1.4f);
        }
        return (1.0f * (f - 0.85f)) + 0.85f;
    }
}
