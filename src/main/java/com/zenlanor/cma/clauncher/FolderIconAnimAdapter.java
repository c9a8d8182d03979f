/*
 * Shows the folder icon's drag preview only while the attached animation runs, setting
 * showDragPreview on start and clearing it on end.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class FolderIconAnimAdapter extends AnimationListenerAdapter {
    final FolderIcon icon;

    FolderIconAnimAdapter(FolderIcon folderIcon) {
        this.icon = folderIcon;
    }

    @Override
    public final void onStart(AnimatorHolder animation) {
        this.icon.showDragPreview = true;
    }

    @Override
    public final void onEnd(AnimatorHolder animation) {
        this.icon.showDragPreview = false;
    }
}
