/*
 * Actions that the folder menu triggers; onDismiss also follows every handled item click.
 */
package com.zenlanor.cma.clauncher;

public interface FolderMenuCallbacks {
    void onAddApp();

    void onChangeBackground();

    void onRenameFolder();

    void onDismiss();
}
