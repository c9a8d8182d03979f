/*
 * Handles the start and end of a preview open animation. It hides the folder icon's preview
 * background while the preview grows, and if the icon is still marked as opening when the
 * animation ends, it starts the close animation at once, which then bounces back.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class FolderOpenListener extends AnimationListenerAdapter {
    final FolderScaleAnimator animator;

    FolderOpenListener(FolderScaleAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void onStart(AnimatorHolder animation) {
        if (this.animator.folderIcon != null) {
            this.animator.folderIcon.mPreviewBackground.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onEnd(AnimatorHolder animation) {
        if (this.animator.folderIcon != null && this.animator.folderIcon.isOpening) {
            this.animator.startCloseAnimation();
        }
    }
}
