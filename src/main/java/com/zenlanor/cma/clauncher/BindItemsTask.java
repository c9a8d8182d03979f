/*
 * Runs on the main thread to bind one slice of the loader's item list, so that binding can be
 * split over several posted tasks.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/** Binds count items of the list from start on (dock, current page or other pages). */
final class BindItemsTask implements Runnable {
    private final LoaderTask loaderTask;
    private final Callbacks callbacks;
    private final ArrayList<ItemInfo> items;
    private final int start;
    private final int count;

    BindItemsTask(LoaderTask loaderTask, Callbacks callbacks, ArrayList<ItemInfo> items, int start, int count) {
        this.loaderTask = loaderTask;
        this.callbacks = callbacks;
        this.items = items;
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        Callbacks cb = loaderTask.getCallbacks(callbacks);
        if (cb != null) {
            // The end index is exclusive. For example, start 4 and count 6 bind items 4 through 9.
            cb.bindItems(items, start, start + count);
        }
    }
}
