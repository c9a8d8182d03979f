/*
 * When a folder icon's hide animation ends, removes the animator from its container if that
 * container is a CellLayout or PagedViewCellLayout. It then shows the preview view again and, for
 * icons with bounce enabled, runs the revert and bounce-consume hooks.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.BaseAnimator;

final class HideAnimationListener extends AnimationListenerAdapter {
    final FolderIconAnimator animator;
    
    HideAnimationListener(final FolderIconAnimator folderIconAnimator) {
        animator = folderIconAnimator;
    }

    @Override
    public void onAnimationEnd(BaseAnimator animation) {
        if (animator.container instanceof CellLayout) {
            final CellLayout layout = (CellLayout) animator.container;
            layout.removeFolderAnimator(animator);
        } else if (animator.container instanceof PagedViewCellLayout) {
            final PagedViewCellLayout layout = (PagedViewCellLayout) animator.container;
            layout.removeFolderAnimator(animator);
        }
        // Made visible again because ShowAnimationListener hides the preview when a show animation
        // starts.
        if (animator.folderIcon != null) {
            animator.folderIcon.previewView.setVisibility(View.VISIBLE);
        }

        if (animator.folderIcon != null && animator.folderIcon.bounceEnabled) {
            animator.folderIcon.afterRevertAnimation();
            animator.folderIcon.onConsumeBounce();
        }
    }
}
