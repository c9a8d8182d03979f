/*
 * Makes a header button act exactly like the system back key by calling the activity's
 * onBackPressed.
 */
package com.zenlanor.cma.ringtone;

import android.app.Activity;
import android.view.View;

/** Header back button of the category screen. */
public class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
