/*
 * Hides the folder icon's preview view when the show animation starts and, for icons with bounce
 * enabled, calls afterAcceptAnimation when it ends; a null icon turns both steps into no-ops.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.BaseAnimator;

final class ShowAnimationListener extends AnimationListenerAdapter {
    final FolderIconAnimator animator;
    
    ShowAnimationListener(final FolderIconAnimator folderIconAnimator) {
        animator = folderIconAnimator;
    }

    @Override
    public void onAnimationStart(BaseAnimator animation) {
        if (animator.folderIcon != null) {
            animator.folderIcon.previewView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(BaseAnimator animation) {
        if (animator.folderIcon != null && animator.folderIcon.bounceEnabled) {
            animator.folderIcon.afterAcceptAnimation();
        }
    }
}
