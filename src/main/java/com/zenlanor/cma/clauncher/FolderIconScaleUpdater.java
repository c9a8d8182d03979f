/*
 * Moves a folder icon's drag transform from a start offset toward a target transform as the
 * animated fraction goes from 0 to 1, then redraws the icon.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class FolderIconScaleUpdater implements AnimationUpdateListener {
    private final float startX;
    private final float startY;
    private final FolderItemTransform targetTransform;
    final FolderIcon icon;

    /**
     * The argument order puts startX before the target transform and startY last.
     */
    FolderIconScaleUpdater(FolderIcon icon, float startX, FolderItemTransform targetTransform,
                           float startY) {
        this.icon = icon;
        this.startX = startX;
        this.targetTransform = targetTransform;
        this.startY = startY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder animator) {
        float r = ((Float) animator.getAnimatedValue()).floatValue();
        this.icon.mDragTransform.transX = this.startX + ((this.targetTransform.transX - this.startX) * r);
        this.icon.mDragTransform.transY = this.startY + ((this.targetTransform.transY - this.startY) * r);
        // Scale always starts from 1, not from the icon's current scale. With a target of 0.5 and
        // r of 0.5 it is 0.75; likewise x from startX 0 toward 40 is 20.
        this.icon.mDragTransform.scale = 1.0f + (r * (this.targetTransform.scale - 1.0f));
        this.icon.invalidate();
    }
}
