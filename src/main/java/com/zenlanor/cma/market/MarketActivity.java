/*
 * Trampoline activity that starts an activity class looked up by name, passing a unit id and
 * drawable and color resource ids for styling. It always finishes itself right away, whether or
 * not the launch worked.
 */
package com.zenlanor.cma.market;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;

public class MarketActivity extends CmaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The class is looked up by name at run time; if it is absent, forName throws and the
			// error is only logged.
			Class<?> activityClass = Class
					.forName("com.mobvista.msdk.shell.MVActivity");
			Intent intent = new Intent(this, activityClass);
			intent.putExtra("unit_id", "YOUR_UNIT_ID");
			intent.putExtra("wall_title_background_id", R.drawable.app_bar);
			intent.putExtra("wall_tab_line_background_id", R.color.market_item_name_text_color);
			intent.putExtra("wall_button_background_id", R.drawable.lucky_menu_item_bg);

			startActivity(intent);
		} catch (Exception e) {
			Log.e("MVActivity", "", e);
		}

		finish();
	}

}
