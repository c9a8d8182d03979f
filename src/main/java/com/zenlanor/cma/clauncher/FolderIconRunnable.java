package com.zenlanor.cma.clauncher;

final class FolderIconRunnable implements Runnable {

    final AppsCustomizePagedView view;
    private final FolderIcon folderIcon;

    FolderIconRunnable(AppsCustomizePagedView paramAppsCustomizePagedView, FolderIcon paramFolderIcon) {

        this.view = paramAppsCustomizePagedView;
        this.folderIcon = paramFolderIcon;
    }

    @Override
    public final void run() {

        // Opens the given folder icon through the launcher.
        this.view.launcher.showFolderIcon(this.folderIcon);

    }
}
