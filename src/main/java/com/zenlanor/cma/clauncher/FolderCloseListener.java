/*
 * Cleans up when a folder preview's close animation ends. It detaches the animator from whichever
 * cell layout hosts it, shows the preview background again after FolderOpenListener hid it, and
 * ends any opening sequence.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class FolderCloseListener extends AnimationListenerAdapter {
    final FolderScaleAnimator animator;

    FolderCloseListener(FolderScaleAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onEnd(AnimatorHolder animation) {
        if (this.animator.parentView instanceof CellLayout) {
            ((CellLayout) this.animator.parentView).removeFolderAnimator(this.animator);
        } else if (this.animator.parentView instanceof PagedViewCellLayout) {
            ((PagedViewCellLayout) this.animator.parentView).removeFolderAnimator(this.animator);
        }
        if (this.animator.folderIcon != null) {
            this.animator.folderIcon.mPreviewBackground.setVisibility(View.VISIBLE);
        }
        // Clearing isOpening stops another open-then-close round, and the duration goes back to
        // 150 ms after the bounce close that ran with it.
        if (this.animator.folderIcon != null && this.animator.folderIcon.isOpening) {
            this.animator.folderIcon.isOpening = false;
            this.animator.folderIcon.mAnimDuration = 150;
        }
    }
}
