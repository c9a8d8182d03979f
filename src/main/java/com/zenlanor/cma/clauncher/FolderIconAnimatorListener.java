/*
 * Sets the icon's animating flag to true when an animation starts and back to false when it ends,
 * so other code can tell that an animation is in progress.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.BaseAnimator;

final class FolderIconAnimatorListener extends AnimationListenerAdapter {
    final FolderIcon icon;
    
    FolderIconAnimatorListener(final FolderIcon folderIcon) {
        icon = folderIcon;
    }
    
    @Override
    public void onAnimationStart(final BaseAnimator animation) {
        icon.animating = true;
    }

    @Override
    public void onAnimationEnd(final BaseAnimator animation) {
        icon.animating = false;
    }
}
