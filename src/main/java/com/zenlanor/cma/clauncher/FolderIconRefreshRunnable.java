/*
 * Refreshes a folder icon's preview for one bound content item at a given position, then clears
 * the icon's refreshPending and animating flags.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconRefreshRunnable implements Runnable {
    final FolderIcon icon;
    final ContentItemInfo info;
    final int position;
    
    FolderIconRefreshRunnable(final FolderIcon folderIcon, final ContentItemInfo itemInfo, final int index) {
        icon = folderIcon;
        info = itemInfo;
        position = index;
    }
    
    @Override
    public void run() {
        // refresh preview
        icon.refreshPreviewWhenBindContent(info, position);
        // The flags are cleared only after the preview refresh has returned.
        icon.refreshPending = false;
        icon.animating = false;
    }
}
