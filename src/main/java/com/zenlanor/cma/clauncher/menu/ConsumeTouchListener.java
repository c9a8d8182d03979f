/*
 * Consumes every touch on the menu view by returning true, so touches inside the menu go no
 * further.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final LauncherMenu menu;

	ConsumeTouchListener(LauncherMenu menu) {
		this.menu = menu;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
