/*
 * Runs a search with the edit text's current contents when the keyboard's search action fires or
 * an Enter key event arrives.
 */
package com.zenlanor.elegant.theme;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ThemeSearchActivity activity;

	SearchEditorActionListener(final ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.search(activity.searchEditText.getText().toString());
			// Returning true marks the action as consumed. Other actions return false, so the
			// default editor handling still applies.
			return true;
		}
		return false;
	}

}
