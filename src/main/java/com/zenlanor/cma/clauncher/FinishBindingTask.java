/*
 * Passes its captured callbacks through loaderTask.getCallbacks and calls finishBindingItems only
 * when that returns non-null, so a null result skips the notice.
 */
package com.zenlanor.cma.clauncher;

/** Tells the launcher that every desktop item is bound. */
final class FinishBindingTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;

    FinishBindingTask(LoaderTask loaderTask, Callbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.finishBindingItems();
        }
    }
}
