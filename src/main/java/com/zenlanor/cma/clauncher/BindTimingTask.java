/*
 * Logs how many milliseconds passed between startTime and the moment this task runs.
 */
package com.zenlanor.cma.clauncher;

import android.os.SystemClock;
import android.util.Log;

/** Logs how long binding the desktop took. */
final class BindTimingTask implements Runnable {
    private final LoaderTask loaderTask;
    private final long startTime;

    BindTimingTask(LoaderTask loaderTask, long startTime) {
        this.loaderTask = loaderTask;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // The elapsed time is taken from SystemClock.uptimeMillis, so startTime has to come from
        // the same clock or the result is meaningless.
        Log.d("Launcher.Model", "bound workspace in " + (SystemClock.uptimeMillis() - startTime) + "ms");
    }
}
