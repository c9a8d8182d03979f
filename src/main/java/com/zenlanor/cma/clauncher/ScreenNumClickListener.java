/*
 * Bound to one screen index at construction; on click it forwards that index to the
 * ScreenNumView's screenClickListener when one is set.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class ScreenNumClickListener implements View.OnClickListener {
	final ScreenNumView screenNumView;
	final int index;

	ScreenNumClickListener(ScreenNumView screenNumView, int index) {
		this.screenNumView = screenNumView;
		this.index = index;
	}

	@Override
	public final void onClick(View view) {
		if (this.screenNumView.screenClickListener != null) {
			this.screenNumView.screenClickListener.onScreenClick(this.index);
		}
	}
}
