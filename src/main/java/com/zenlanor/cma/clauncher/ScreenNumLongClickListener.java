/*
 * One handler shared by all screen views; it looks up the clicked view's index in screenViews on
 * every long click and returns true to consume the event.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class ScreenNumLongClickListener implements View.OnLongClickListener {
	final ScreenNumView screenNumView;

	ScreenNumLongClickListener(ScreenNumView screenNumView) {
		this.screenNumView = screenNumView;
	}

	@Override
	public final boolean onLongClick(View view) {
		// indexOf gives -1 for a view not in screenViews, and that value is passed on as is.
		int index = this.screenNumView.screenViews.indexOf(view);
		this.screenNumView.onScreenLongClick(index);
		return true;
	}
}
