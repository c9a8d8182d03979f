/*
 * A Runnable wrapper so CityListActivity.startSearch can be posted to the activity's handler, as
 * SearchTimerTask does.
 */
package com.zenlanor.cma.weather;

/**
 * Starts the city search of the typed text; runs on the activity's thread.
 */
final class SearchTask implements Runnable {
    final CityListActivity activity;

    SearchTask(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CityListActivity.startSearch(activity);
    }
}
