/*
 * Scroll container for the switches area. It intercepts touches only while
 * SettingsShortcutMenu.isRunning is false, and then only when both the ScrollView's own intercept
 * check and its gesture detector accept the event.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zenlanor.cma.clauncher.menu.SettingsShortcutMenu;

public class SwitchScrollView extends ScrollView {

	@SuppressWarnings("unused")
	private int scrollOffset = 0;
	int touchSlop = 10;
	private Handler handler = new Handler();
	private GestureDetector gestureDetector;
	boolean canIntercept = true;

	public SwitchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.gestureDetector = new GestureDetector(new SwitchGestureListener(
				this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!SettingsShortcutMenu.isRunning) {
			// canIntercept is reset on each ACTION_UP, even when the event is not intercepted.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				canIntercept = true;
			}
			if (super.onInterceptTouchEvent(ev)
					&& gestureDetector.onTouchEvent(ev)) {
				return true;
			}
		}
		return false;
	}
}
