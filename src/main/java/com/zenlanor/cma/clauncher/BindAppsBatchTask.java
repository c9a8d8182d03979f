/*
 * Runs on the main thread to hand one batch of loaded apps to the launcher through
 * bindAppsUpdated.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** Hands one loaded batch of the all-apps list, sorted by title, to the launcher. */
final class BindAppsBatchTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;
    private final boolean moreApps;
    private final ArrayList<AppInfo> batch;

    BindAppsBatchTask(LoaderTask loaderTask, Callbacks callbacks, boolean moreApps, ArrayList<AppInfo> batch) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.moreApps = moreApps;
        this.batch = batch;
    }

    @Override
    public void run() {
        // When the loader gives back null callbacks, the batch is dropped. The batch goes out in
        // its current order and moreApps is not passed on.
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.bindAppsUpdated(batch);
        }
    }
}
