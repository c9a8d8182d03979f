/*
 * One-shot global layout listener that stores the footer content's height in the folder's
 * lastPageIndex and then unregisters itself.
 */
package com.zenlanor.cma.clauncher;

import android.view.ViewTreeObserver;

final class FolderLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FolderExtend folder;

    FolderLayoutHeightListener(FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onGlobalLayout() {
        folder.lastPageIndex = folder.footerContent.getHeight();
        // Removing itself stops later layout passes from overwriting the stored height.
        folder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
