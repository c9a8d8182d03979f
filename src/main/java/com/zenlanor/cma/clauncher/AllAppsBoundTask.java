/*
 * Asks the loader task for its current callbacks and binds only if it still has them, passing a
 * copy of the model's list. After binding, it tells LauncherModel that the apps are bound.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** Binds the loaded all-apps list from the main thread (deferred binding). */
final class AllAppsBoundTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;

    AllAppsBoundTask(LoaderTask loaderTask, Callbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.bindAllApplications(new ArrayList<AppInfo>(loaderTask.model.allAppsList.data));
            LauncherModel.onAllAppsBound(loaderTask.model);
        }
    }
}
