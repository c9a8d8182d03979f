/*
 * Hides the soft keyboard whenever the result list is touched; returning false lets the list still
 * handle scrolls and clicks.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchTouchListener implements View.OnTouchListener {

	final SearchMenu menu;

	SearchTouchListener(SearchMenu menu) {
		this.menu = menu;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		((InputMethodManager) menu.context.getSystemService("input_method"))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
		return false;
	}
}
