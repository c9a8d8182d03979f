/*
 * Runs the launcher's onCurrentScreenBound callback once the visible page has been loaded.
 */
package com.zenlanor.cma.clauncher;

/** Tells the launcher that the page the user sees is complete. */
final class CurrentScreenBoundTask implements Runnable {
    private final LoaderTask loaderTask;

    CurrentScreenBoundTask(LoaderTask loaderTask) {
        this.loaderTask = loaderTask;
    }

    @Override
    public void run() {
        // Nothing happens when the model has no callbacks reference or when getCallbacks turns it
        // into null.
        Callbacks cb = loaderTask.model.callbacks == null ? null
                : loaderTask.getCallbacks(loaderTask.model.callbacks.get());
        if (cb != null) {
            cb.onCurrentScreenBound();
        }
    }
}
