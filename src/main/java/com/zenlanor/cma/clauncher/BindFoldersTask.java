/*
 * Runs on the main thread to hand the map of desktop folders, keyed by id, to the launcher's
 * callbacks.
 */
package com.zenlanor.cma.clauncher;

import java.util.HashMap;

/** Binds the desktop folders. */
final class BindFoldersTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;
    private final HashMap<Long, FolderInfo> folders;

    BindFoldersTask(LoaderTask loaderTask, Callbacks callbacks, HashMap<Long, FolderInfo> folders) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.folders = folders;
    }

    @Override
    public void run() {
        // When the loader gives back null callbacks, the folders are not bound.
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.bindFolders(folders);
        }
    }
}
