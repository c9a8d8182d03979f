/*
 * Shrinks the scale from 1.15 to 1.0 times sIconSize as the value goes from 0 to 1; for example,
 * sIconSize 96 at value 0.5 gives 1.075 × 96 = 103.2, after which the container redraws.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationValue;
import com.zenlanor.cma.AnimatorUpdateListener;

final class HideScaleUpdateListener implements AnimatorUpdateListener {

    final FolderIconAnimator animator;

    public HideScaleUpdateListener(FolderIconAnimator folderIconAnimator) {
        animator = folderIconAnimator;
    }

    @Override
    public void onAnimationUpdate(AnimationValue animation) {
        float value = (Float) animation.getAnimatedValue();
        animator.scale = ((1 - value) * 0.15f + 1.0f)
                * FolderIconAnimator.sIconSize;
        if (animator.container != null) {
            animator.container.invalidate();
        }
    }
}
