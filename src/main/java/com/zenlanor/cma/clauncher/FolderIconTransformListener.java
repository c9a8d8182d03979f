/*
 * On each animation frame, moves the icon's previewTransform from the start values toward
 * endTransform in proportion to the animated value, then invalidates the icon so it redraws.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationValue;
import com.zenlanor.cma.AnimatorUpdateListener;

final class FolderIconTransformListener implements AnimatorUpdateListener {

    final FolderIcon icon;

    final float startX;

    final float startScale;

    final FolderIconTransform endTransform;

    FolderIconTransformListener(final FolderIcon folderIcon,
            final float x,
            final FolderIconTransform transform,
            final float y) {
        icon = folderIcon;
        startX = x;
        startScale = y;
        endTransform = transform;
    }

    @Override
    public void onAnimationUpdate(final AnimationValue animation) {
        final float value = (Float) animation.getAnimatedValue();
        icon.previewTransform.transX = startX + value
                * (endTransform.transX - startX);
        // Y starts from the fourth constructor argument, which is stored in startScale.
        icon.previewTransform.transY = startScale + value
                * (endTransform.transY - startScale);
        // Scale always starts from 1; for example, at value 0.5 with an end scale of 0.6 it is 1 +
        // 0.5 × (0.6 − 1) = 0.8.
        icon.previewTransform.scale = 1 + value * (endTransform.scale - 1);
        icon.invalidate();
    }

}
