/*
 * Runs on the main thread to hand one app widget to the launcher's callbacks so it can be placed.
 */
package com.zenlanor.cma.clauncher;

/** Binds one app widget. */
final class BindAppWidgetTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;
    private final LauncherAppWidgetInfo widget;

    BindAppWidgetTask(LoaderTask loaderTask, Callbacks callbacks, LauncherAppWidgetInfo widget) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.widget = widget;
    }

    @Override
    public void run() {
        // When the loader gives back null callbacks, the widget is not bound.
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            cb.bindAppWidget(widget);
        }
    }
}
