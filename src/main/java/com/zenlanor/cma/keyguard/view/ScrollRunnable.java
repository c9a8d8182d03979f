package com.zenlanor.cma.keyguard.view;

/**
 * Starts one sweep of the highlight strip across the slide hint, from fully left of the text to
 * fully right of it.
 */
final class ScrollRunnable implements Runnable {
	final KeyguardSlideView view;

	ScrollRunnable(KeyguardSlideView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.scroller.startScroll(-view.highlightWidth, 0, view.textWidth + view.highlightWidth, 0, 1500);
		view.invalidate();
	}
}
