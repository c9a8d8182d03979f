/*
 * Reacts to swipes on the host's entry list. onStartOpen records the swipe direction in
 * host.swipeRight, and onDismiss later reads it, so for each swipe the two calls must come in that
 * order. onDismiss removes the dismissed rows and refreshes the list. It then either reports a
 * plain dismissal of the call or message entry, or queues a launch to run after unlock and posts a
 * delayed reset of the host.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Intent;

import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.d;

final class SwipeActionListener extends BaseSwipeListViewListener {
	final KeyguardViewHost2 host;

	SwipeActionListener(KeyguardViewHost2 keyguardViewHost2) {
		host = keyguardViewHost2;
	}

	@Override
	public final void onStartOpen(int state, int type, boolean hasMore) {
		if (hasMore) {
			host.swipeRight = true;
		} else {
			host.swipeRight = false;
		}
	}

	@Override
	public final void onDismiss(int[] positionList) {
		d item;
		Intent intent = null;
		if (positionList == null)
			return;

		try {
			// The item is read before any removal, so it is the entry at the first dismissed
			// position; any failure leaves it null, which ends onDismiss after the refresh.
			item = host.adapter.getEntry(positionList[0]);
			int i = positionList.length;
			for (int j = 0; j < i; j++) {
				int k = positionList[j];
				host.adapter.removeEntry(k);
			}
		} catch (Exception e) {
			item = null;
		} catch (Error e) {
			item = null;
		}

		// The list is refreshed even when removal failed part way.
		host.adapter.notifyDataSetChanged();
		host.onEntriesChanged();
		if (item == null) return;
		// Not swiped towards opening: only clear the entry
		if (!host.swipeRight) {
			if (host.callEntryKey.equals(item.a)) {
				host.getEntryCallback().onCallEntryDismissed();
				return;
			}
			if (host.messageEntryKey.equals(item.a)) {
				host.getEntryCallback().onMessageEntryDismissed();
			}
			return;
		}

		// With no entry callback, nothing is launched and no reset is posted.
		if (host.getEntryCallback() == null) return;
		if (item.h != null) {
			if (host.keyguardCallback != null) {
				host.keyguardCallback.runAfterUnlock(new PendingIntentRunner(this,
						item));
			}
		} else {
			try {
				// When h is unset, the entry key picks the launch: the call entry opens dial and
				// the message entry opens mms; any other key launches nothing.
				if (host.callEntryKey.equals(item.a)) {
					intent = KeyguardViewHost2.getLaunchIntent("dial");
				} else if (host.messageEntryKey.equals(item.a)) {
					intent = KeyguardViewHost2.getLaunchIntent("mms");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent != null && host.keyguardCallback != null) {
				host.keyguardCallback.runAfterUnlock(new IntentStarter(this, intent));
			}
		}

		// Posted 100 ms later and only after any launch has been queued; it either shows the
		// password view or unlocks.
		host.postDelayed(new HostResetRunnable(
				this), 100);
	}
}
