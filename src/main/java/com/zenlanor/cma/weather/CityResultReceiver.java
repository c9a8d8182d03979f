package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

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
        receiver.activity.cityListView.setVisibility(0);
        // "info" must hold a CityQueryResult. A missing extra makes the next line throw
        // NullPointerException.
        CityQueryResult result = (CityQueryResult) intent.getSerializableExtra("info");
        receiver.activity.progressView.setVisibility(4);
        // The raw content is stored even when parsing yields no cities.
        receiver.activity.queryContent = result.content;
        receiver.activity.cityList = CityListActivity.parseCities(result.content);
        receiver.activity.cityAdapter.clear();
        if (receiver.activity.cityList != null) {
            int size = receiver.activity.cityList.size();
            for (int i = 0; i < size; i++) {
                receiver.activity.cityAdapter.add(receiver.activity.cityList.get(i).toString());
            }
            receiver.activity.cityAdapter.notifyDataSetInvalidated();
            receiver.activity.cityListView.setOnItemClickListener(receiver.activity);
            return;
        }
        receiver.activity.cityAdapter.add(receiver.activity.getString(R.string.timeweather_query_city_failure));
        receiver.activity.cityAdapter.notifyDataSetInvalidated();
        // Clearing the listener keeps the failure row from being picked as a city.
        receiver.activity.cityListView.setOnItemClickListener(null);
    }

    public final void register() {
        activity.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Handling runs on the activity's handler rather than inside onReceive.
        activity.handler.post(new CityResultRunnable(this, intent));
    }
}
