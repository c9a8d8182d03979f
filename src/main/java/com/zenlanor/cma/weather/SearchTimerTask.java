/*
 * Bridges a Timer firing to the activity's handler by posting a prepared SearchTask.
 */
package com.zenlanor.cma.weather;

import java.util.TimerTask;

/**
 * Fires on the search timer's thread and hands the search to the activity's handler.
 */
final class SearchTimerTask extends TimerTask {
    final CityListActivity activity;
    private final SearchTask task;

    SearchTimerTask(CityListActivity activity, SearchTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        // Posting, not calling startSearch here, keeps the search off the timer's thread.
        activity.handler.post(task);
    }
}
