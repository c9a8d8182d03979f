/*
 * Grows the scale from 1.0 to 1.15 times sIconSize over the animation; for example, sIconSize 96
 * at value 1 gives 110.4, and the container, if set, is invalidated so it redraws.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationValue;
import com.zenlanor.cma.AnimatorUpdateListener;

final class ShowScaleUpdateListener implements AnimatorUpdateListener {

    final FolderIconAnimator animator;

    public ShowScaleUpdateListener(FolderIconAnimator folderIconAnimator) {
        animator = folderIconAnimator;
    }

    @Override
    public void onAnimationUpdate(AnimationValue animation) {
        float value = (Float) animation.getAnimatedValue();
        animator.scale = (value * 0.15f + 1.0f)
                * FolderIconAnimator.sIconSize;
        if (animator.container != null) {
            animator.container.invalidate();
        }
    }
}
