/*
 * Asks the loader task for the callbacks still in effect and calls startBinding on them; when it
 * gets null, the call is skipped.
 */
package com.zenlanor.cma.clauncher;

/** Tells the launcher that binding starts, so it clears its pages. */
final class StartBindingTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;

    StartBindingTask(LoaderTask loaderTask, Callbacks callbacks) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.startBinding();
        }
    }
}
