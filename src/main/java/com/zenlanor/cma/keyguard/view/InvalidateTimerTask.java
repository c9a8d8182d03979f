/*
 * Timer task that advances the pattern view's animation by one step on each tick and then asks for
 * a redraw.
 */
package com.zenlanor.cma.keyguard.view;

import java.util.TimerTask;

final class InvalidateTimerTask extends TimerTask {
	final KeyguardViewPasswordPatternView view;

	InvalidateTimerTask(KeyguardViewPasswordPatternView pattern) {
		view = pattern;
	}

	@Override
	public final void run() {
		view.stepAnimation();
		// postInvalidate is used rather than invalidate because a TimerTask runs on the timer's
		// background thread.
		view.postInvalidate();
	}
}
