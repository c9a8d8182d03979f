/*
 * Runnable that SwipeActionListener queues to run after unlock; it sends the swiped item's h field
 * as a PendingIntent.
 */
package com.zenlanor.cma.keyguard.view;

import android.app.PendingIntent;

import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.d;

final class PendingIntentRunner implements Runnable {
	final SwipeActionListener outer;
	final d item;

	PendingIntentRunner(SwipeActionListener swipeActionListener, d swipeitem) {
		outer = swipeActionListener;
		item = swipeitem;
	}

	@Override
	public final void run() {

		try {
			item.h.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
}
