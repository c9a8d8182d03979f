/*
 * Maps snap time from 0 to 1 onto an overshoot curve; setPageDistance weakens the tension for one
 * snap, and reset restores it.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Interpolator;

/**
 * Page snap curve that runs slightly past the target and settles back. The overshoot shrinks as
 * more pages are crossed, so long jumps do not swing far.
 */
final class ScrollInterpolator implements Interpolator {
    private static final float DEFAULT_TENSION = 1.3f;
    private float tension = DEFAULT_TENSION;

    /** Crossing n pages divides the tension by n. */
    public final void setPageDistance(int pageDistance) {
        // Two pages give 0.65; a distance of 0 or less keeps 1.3.
        tension = pageDistance > 0 ? DEFAULT_TENSION / pageDistance : DEFAULT_TENSION;
    }

    public final void reset() {
        tension = DEFAULT_TENSION;
    }

    @Override
    public final float getInterpolation(float t) {
        t -= 1.0f;
        // With t shifted by -1, the start gives 0 and the end gives 1.
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
