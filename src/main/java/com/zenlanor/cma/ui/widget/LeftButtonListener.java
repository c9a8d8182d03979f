/*
 * Forwards each left-button click to the activity's current fragment as onBack.
 */
package com.zenlanor.cma.ui.widget;

import android.support.v4.app.Fragment;
import android.view.View;

/** The header's left button: handed to the page shown. */
final class LeftButtonListener implements View.OnClickListener {
	private final TabFragmentActivity activity;

	LeftButtonListener(TabFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Looked up on every click, so a tab switch needs no rebinding.
		Fragment fragment = activity.getCurrentFragment();
		// Pages that are not HeaderActionListeners ignore the click.
		if (fragment instanceof HeaderActionListener) {
			((HeaderActionListener) fragment).onBack();
		}
	}
}
