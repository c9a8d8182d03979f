/*
 * Posted 500 ms after a menu click to clear FolderMenuView's isClickPending, which lets clicks
 * through again.
 */
package com.zenlanor.cma.clauncher;

final class FolderMenuResetTask implements Runnable {
    final FolderMenuView view;

    FolderMenuResetTask(FolderMenuView folderMenuView) {
        this.view = folderMenuView;
    }

    @Override
    public final void run() {
        this.view.isClickPending = false;
    }
}
