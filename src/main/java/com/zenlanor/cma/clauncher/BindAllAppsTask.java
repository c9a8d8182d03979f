/*
 * Runs on the main thread to hand the full all-apps list to the launcher's callbacks.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** Binds the all-apps list already in memory. */
final class BindAllAppsTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;
    private final ArrayList<AppInfo> apps;

    BindAllAppsTask(LoaderTask loaderTask, Callbacks callbacks, ArrayList<AppInfo> apps) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.apps = apps;
    }

    @Override
    public void run() {
        // When the loader gives back null callbacks, nothing is bound and the list is dropped.
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.bindAllApplications(apps);
        }
    }
}
