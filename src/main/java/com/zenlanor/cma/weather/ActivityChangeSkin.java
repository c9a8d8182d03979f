/*
 * Shows a dialog-sized grid of skin previews for one widget type and reports the user's choice by
 * broadcast. The launching intent supplies the widget type, which picks a row of
 * SkinTables.previewDrawables, and the index of the skin in use. Tapping a different skin
 * broadcasts its index on an action suffixed with the type. Tapping the current skin or the close
 * button just finishes.
 */
package com.zenlanor.cma.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Lets the user pick a skin for the weather widget.
 */
public class ActivityChangeSkin extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private String tag = "ActivityChangeSkin";
	ChangeSkinAdapter adapter = null;
	GridView gridView = null;
	ImageView closeButton = null;
	int skinIds[] = {};
	int type = 2;
	int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.weather_window_bg);

		// 以对话框显示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView comes after requestWindowFeature because window features can't be
		// requested once content is set.
		this.setContentView(R.layout.weather_change_skin);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = outMetrics.widthPixels;
		// Full screen width with height at 0.8 of it, e.g. a 1080 px wide screen gives an 864 px
		// tall window.
		params.height = (int) (params.width * 0.8);
		getWindow().setAttributes(params);
		

		Intent intent = getIntent();

		// Both extras must be present as Integers, because unboxing a missing one throws. type
		// must also be a valid row index of previewDrawables.
		type = (Integer) intent.getSerializableExtra("info");
		current = (Integer) intent.getSerializableExtra("info2");
		skinIds = SkinTables.previewDrawables[type];
		adapter = new ChangeSkinAdapter(this);
		gridView = (GridView) findViewById(R.id.weather_skin_grid);
		closeButton = (ImageView) findViewById(R.id.weather_back);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		closeButton.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the first two positions are logged as analytics events; other positions go straight
		// to the broadcast check.
		switch (position) {
		case 0:
			MobclickAgent.onEvent(getApplicationContext(),
					"widget_click_weather_change_to_old");
			break;
		case 1:
			MobclickAgent.onEvent(getApplicationContext(),
					"widget_click_weather_change_to_new");
			break;
		}
		if (position != current) {
			Intent smsIntent = new Intent();
			// The action ends in the type, e.g. type 2 appends 2 to the action; the chosen
			// position travels in the info extra.
			smsIntent.setAction("com.zenlanor.cma.weather.change.skin" + type);
			smsIntent.putExtra("info", position);
			sendBroadcast(smsIntent);
		}
		// Finishes whether or not a broadcast was sent.
		this.finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.weather_back:
			finish();
			break;
		default:
			break;
		}
	}

}
