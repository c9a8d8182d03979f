/*
 * Click listener that finishes AdvancedActivity.
 */
package com.zenlanor.cma.clauncher.settings;

import android.view.View;

/**
 * Back button of the title bar: closes the screen.
 */
final class BackClickListener implements android.view.View.OnClickListener {

	private final AdvancedActivity activity;

	BackClickListener(AdvancedActivity advancedActivity) {
		activity = advancedActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
