/*
 * Wraps icon.updateShortcut(data) in a Runnable so the shortcut update can be posted and run
 * later.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconDataRunnable implements Runnable {
    final FolderIcon icon;
    final ShortcutInfo data;
    
    FolderIconDataRunnable(final FolderIcon folderIcon, final ShortcutInfo shortcutInfo) {
        icon = folderIcon;
        data = shortcutInfo;
    }
    
    @Override
    public void run() {
        icon.updateShortcut(data);
    }
}
