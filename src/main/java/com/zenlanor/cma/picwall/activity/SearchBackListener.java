/*
 * Finishing the search activity it was given is the button's whole effect, and the system then
 * shows the screen beneath it.
 */
package com.zenlanor.cma.picwall.activity;

import android.view.View;

/** The search screen's back button. */
final class SearchBackListener implements View.OnClickListener {
	private final PicWallSearchActivity activity;

	SearchBackListener(PicWallSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
