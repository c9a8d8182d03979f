/*
 * Clears the layout's cached reflections and requests a layout and a redraw, so drawChild rebuilds
 * every reflection on the next draw.
 */
package com.zenlanor.cma.clauncher;

final class ReflectionRefreshRunnable implements Runnable {
	final ReflectionLayout layout;

	ReflectionRefreshRunnable(ReflectionLayout reflectionLayout) {
		layout = reflectionLayout;
	}

	public final void run() {
		layout.clearReflections();
		layout.requestLayout();
		layout.invalidate();
	}
}
