/*
 * Binds the same way as AllAppsBoundTask but does not notify LauncherModel. Nothing is bound when
 * getCallbacks returns null, and the list handed over is a copy.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** Binds the complete all-apps list once every batch is loaded. */
final class AllAppsLoadedTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;

    AllAppsLoadedTask(LoaderTask loaderTask, Callbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.bindAllApplications(new ArrayList<AppInfo>(loaderTask.model.allAppsList.data));
        }
    }
}
