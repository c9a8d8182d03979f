/*
 * Forwards each right-button click, with the button view, to the activity's current fragment.
 */
package com.zenlanor.cma.ui.widget;

import android.support.v4.app.Fragment;
import android.view.View;

/** The header's right button: handed to the page shown. */
final class RightButtonListener implements View.OnClickListener {
	private final TabFragmentActivity activity;

	RightButtonListener(TabFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Looked up per click, so the page shown at click time gets it.
		Fragment fragment = activity.getCurrentFragment();
		// Other fragments ignore the click.
		if (fragment instanceof HeaderActionListener) {
			((HeaderActionListener) fragment).onRightButtonClick(v);
		}
	}
}
