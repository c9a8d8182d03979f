/*
 * Grows the shared preview scale from previewSize to 1.15 times previewSize as the open
 * animation's value goes from 0 to 1, redrawing the parent on each frame; with previewSize 100, a
 * value of 0.5 gives 107.5.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class FolderOpenUpdater implements AnimationUpdateListener {
    final FolderScaleAnimator animator;

    FolderOpenUpdater(FolderScaleAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder valueAnimator) {
        this.animator.scale = (((((Float) valueAnimator.getAnimatedValue()).floatValue() * 0.15f) + 1.0f) * ((float) FolderScaleAnimator.previewSize));
        if (this.animator.parentView != null) {
            this.animator.parentView.invalidate();
        }
    }
}
