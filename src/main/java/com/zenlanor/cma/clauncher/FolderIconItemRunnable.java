/*
 * Runnable that applies a stored ItemInfo to a folder icon through updateItem when it runs.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconItemRunnable implements Runnable {
    final FolderIcon icon;
    final ItemInfo item;
    
    FolderIconItemRunnable(final FolderIcon folderIcon, final ItemInfo itemInfo) {
        icon = folderIcon;
        item = itemInfo;
    }

    @Override
    public void run() {
        icon.updateItem(item);
    }
}
