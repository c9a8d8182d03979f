/*
 * Lets the user pick a weather city in a square dialog, either by searching or by asking for the
 * current location. Typing in the search box is watched by a CityQueryWatcher. The static timer
 * helpers schedule a delayed search, and startSearch sends the query to WeatherService. A
 * CityResultReceiver is registered only while the window is attached. Picking a result or pressing
 * the location button sends the choice to WeatherService and closes the dialog.
 */
package com.zenlanor.cma.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class CityListActivity extends CmaActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = CityListActivity.class.getSimpleName();

	EditText searchBox;
	ListView listView;
	ImageView backButton, locationButton, clearButton;
	ProgressBar progressBar;
	/**
	 * onItemClick reads the name and woeid keys from this list by row position, so it must line up
	 * with the rows shown from cityNames.
	 */
	ArrayList<HashMap<String, String>> searchResults;
	/**
	 * The ArrayAdapter displays this exact list, so updates must modify it in place rather than
	 * replace the field.
	 */
	ArrayList<String> cityNames;

	CityResultReceiver receiver;
	ArrayAdapter<String> adapter;

	/**
	 * Delay in milliseconds before a scheduled search runs.
	 */
	int timeout = 1000;
	Handler handler;
	Timer timer;
	CityIdList cityInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.weather_window_bg);

		// 以对话框显示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.city_list);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is 90% of the screen width and square, e.g. a 1080 px screen gives 972 by
		// 972.
		params.width = (int) (outMetrics.widthPixels * 0.9);
		params.height = params.width;
		getWindow().setAttributes(params);

		Intent intent = getIntent();
		// Null when the launching intent carries no info extra.
		cityInfo = (CityIdList) intent.getSerializableExtra("info");
		handler = new Handler();
		progressBar = (ProgressBar) findViewById(R.id.city_progress);
		backButton = (ImageView) findViewById(R.id.weather_back);
		locationButton = (ImageView) findViewById(R.id.city_location);
		searchBox = (EditText) findViewById(R.id.city_search);
		clearButton = (ImageView) findViewById(R.id.city_search_clear);
		listView = (ListView) findViewById(R.id.city_result_list);
		listView.setOnItemClickListener(this);
		cityNames = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this,
				R.layout.city_list_item, cityNames);

		backButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		listView.setAdapter(adapter);
		searchBox.addTextChangedListener(new CityQueryWatcher(this));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered here and unregistered in onDetachedFromWindow, so registration is tied to the
		// window being attached.
		receiver = new CityResultReceiver(this);
		receiver.activity.registerReceiver(receiver, receiver.filter);
	}

	/**
	 * Each request, whether a search, a location lookup or a chosen city, reaches WeatherService
	 * as the info extra.
	 */
	final void launchWeatherService(RequestInfoBase req) {
		Intent intent = new Intent(CityListActivity.this, WeatherService.class);
		intent.putExtra("info", req);
		startService(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.weather_back:
			finish();
			break;
		// locate the current city automatically
		case R.id.city_location:
			MobclickAgent.onEvent(this,
					"widget_timeweather_choose_city_auto_location");
			// Closes the dialog first, then announces locating by broadcast and starts
			// WeatherService with a WeatherPlaceholder request.
			finish();
			Intent smsIntent = new Intent();
			smsIntent.setAction("com.zenlanor.cma.weather.locating");
			sendBroadcast(smsIntent);
			launchWeatherService(new WeatherPlaceholder());
			break;

		case R.id.city_search_clear:
			searchBox.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		// receiver is null if the window never attached, leaving nothing to unregister.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this,
				"widget_timeweather_choose_city_search_result");
		// The city name and woeid from the tapped row go to WeatherService.
		launchWeatherService(new WeatherCityInfo(searchResults
				.get(position).get("name"), searchResults.get(position).get("woeid")));
		finish();
	}

	/**
	 * Builds display lines "name\nadmin3-admin2-admin1-country" from the search results.
	 */
	static ArrayList<String> formatCityList(ArrayList<HashMap<String, String>> list) {
		// Returns null, not an empty list, for null or empty input, so callers must check.
		ArrayList<String> names;
		if (list != null && list.size() != 0) {
			names = new ArrayList<String>();
			int size = list.size();
			for (int index = 0; index < size; index++) {
				StringBuffer line = new StringBuffer("")
						.append(new String(list.get(index).get("name") + "\n"));
				StringBuffer region = new StringBuffer("");
				// Levels run from 3 down to 1 and missing ones are skipped; e.g. admin2 Ile,
				// admin1 Region and country France give the line Ile-Region-France under the name.
				for (int level = 3; level > 0; level--) {
					if (list.get(index).containsKey("admin" + level)) {
						region.append(list.get(index).get("admin" + level) + "-");
					}
				}
				names.add(line.append(region.append(list.get(index).get("country"))).toString());
			}
		} else {
			names = null;
		}
		return names;
	}

	/**
	 * Stops the timer and drops any search it has not yet run.
	 */
	static void cancelTimer(Timer timer) {
		timer.cancel();
	}

	/**
	 * Schedules one SearchTimerTask to run once after timeout ms (1000 by default) and returns its
	 * timer, so the caller can cancel it with cancelTimer.
	 */
	static Timer startSearchTimer(CityListActivity activity) {
		Timer timer = new Timer();
		SearchTask task = new SearchTask(activity);
		timer.schedule(new SearchTimerTask(activity, task), activity.timeout);
		return timer;
	}

	/**
	 * Shows the progress bar and sends the search box's current text to WeatherService as a
	 * WeatherMessage.
	 */
	static void startSearch(CityListActivity activity) {
		activity.progressBar.setVisibility(View.VISIBLE);
		String query = activity.searchBox.getText().toString();
		activity.launchWeatherService(new WeatherMessage(query));
	}
}
