/*
 * Advances one widget view by a single step when it is posted from the handler. The view must
 * implement Advanceable, or run throws a ClassCastException.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Advanceable;

final class AdvanceViewTask implements Runnable {
	AdvanceViewTask(LauncherHandler handler, View view) {
		this.handler = handler;
		this.view = view;
	}

	final LauncherHandler handler;

	private final View view;

	@SuppressLint("NewApi")
	public final void run() {
		((Advanceable) view).advance();
	}
}
