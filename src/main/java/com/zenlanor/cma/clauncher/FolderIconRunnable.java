/*
 * Deferred task that asks the launcher to show the given folder icon. Unlike the highlight task,
 * it does not check whether the folder is already open.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconRunnable implements Runnable {

    final AppsCustomizePagedView view;
    private final FolderIcon folderIcon;

    FolderIconRunnable(AppsCustomizePagedView view, FolderIcon folderIcon) {

        this.view = view;
        this.folderIcon = folderIcon;
    }

    @Override
    public final void run() {

        this.view.launcher.showFolderIcon(this.folderIcon);

    }
}
