/*
 * Finishes the search screen at once unless a download is running, in which case the activity's
 * back dialog asks first.
 */
package com.zenlanor.cma.ringtone;

import android.view.View;

/** Header back button of the search screen: asks first while a download runs. */
public class BackClickListener2 implements View.OnClickListener {
	private final RingtoneSearchActivity activity;

	public BackClickListener2(RingtoneSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isDownloading is true while the catalog's download counter is above zero.
		if (activity.catalog.isDownloading()) {
			activity.backDialog.show();
		} else {
			activity.finish();
		}
	}
}
