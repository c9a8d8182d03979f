/*
 * Runnable that starts a stored intent from the host view's context; SwipeActionListener queues it
 * to run after unlock.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Intent;

final class IntentStarter implements Runnable {
	final SwipeActionListener outer;
	final Intent intent;

	IntentStarter(SwipeActionListener swipeActionListener, Intent intent) {
		outer = swipeActionListener;
		this.intent = intent;
	}

	@Override
	public final void run() {
		// Any launch failure, such as no matching activity, is caught, so run never throws.
		try {
			outer.host.getContext()
				.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
