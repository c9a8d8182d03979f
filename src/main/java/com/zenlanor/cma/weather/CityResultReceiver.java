/*
 * Receives the city search result broadcast and shows it in CityListActivity. onReceive wraps the
 * intent in a CityResultRunnable and posts it to the activity's handler. showCities then fills the
 * list adapter from the WeatherItemList in the "info" extra. Nothing is delivered until register
 * has been called.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zenlanor.cma.clauncher.R;

final class CityResultReceiver extends BroadcastReceiver {
    final CityListActivity activity;
    IntentFilter filter = new IntentFilter();

    public CityResultReceiver(CityListActivity cityListActivity) {
        super();
        activity = cityListActivity;
        filter.addAction("com.zenlanor.cma.weather.auto.complete.citys");
    }

    // Fills the activity's list with the cities found, or with a failure entry when none could be parsed.
    static void showCities(CityResultReceiver receiver, Intent intent) {
        // The list is shown and the progress bar hidden before the adapter is refilled.
        // searchResults keeps the raw items next to the formatted strings in the adapter.
        receiver.activity.listView.setVisibility(View.VISIBLE);
        WeatherItemList result = (WeatherItemList) intent.getSerializableExtra("info");
        receiver.activity.progressBar.setVisibility(View.INVISIBLE);
        receiver.activity.searchResults = result.items;
        java.util.ArrayList<String> cityList = CityListActivity.formatCityList(result.items);
        receiver.activity.adapter.clear();
        // A null list from formatCityList counts as failure: a single message entry is added, and
        // item clicks are turned off by clearing the listener.
        if (cityList != null) {
            int size = cityList.size();
            for (int i = 0; i < size; i++) {
                receiver.activity.adapter.add(cityList.get(i).toString());
            }
            receiver.activity.adapter.notifyDataSetInvalidated();
            receiver.activity.listView.setOnItemClickListener(receiver.activity);
            return;
        }
        receiver.activity.adapter.add(receiver.activity.getString(R.string.timeweather_query_city_failure));
        receiver.activity.adapter.notifyDataSetInvalidated();
        receiver.activity.listView.setOnItemClickListener(null);
    }

    public final void register() {
        activity.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Posting runs the list updates on the handler's thread rather than inside the broadcast
        // callback.
        activity.handler.post(new CityResultRunnable(this, intent));
    }
}
