/*
 * Forwards touches on a settings row to the bar inside it.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Set on the row around a bar of the quick-settings screen: a touch anywhere on the row moves the
 * bar, as if it had touched the bar at the same height.
 */
final class SeekBarTouchListener implements View.OnTouchListener {
	final SettingsShortcutMenu menu;
	private final SeekBar bar;

	SeekBarTouchListener(SettingsShortcutMenu menu, SeekBar bar) {
		this.menu = menu;
		this.bar = bar;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// A copy is used, so the row's own event is not shifted.
		MotionEvent barEvent = MotionEvent.obtain(event);
		// getLeft and getTop are relative to the bar's parent, so the shift is correct when the
		// row is that parent.
		barEvent.offsetLocation(-bar.getLeft(), -bar.getTop());
		boolean handled = bar.onTouchEvent(barEvent);
		// The copy from obtain must be recycled once the bar has used it.
		barEvent.recycle();
		return handled;
	}
}
