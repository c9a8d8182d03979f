package com.zenlanor.cma.keyguard.view;

import android.app.PendingIntent;
import android.content.Intent;

import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.BaseSwipeListViewListener;

/**
 * Records the swipe direction and, on dismiss, removes the rows. It then either launches the
 * notification's target or reacts by package.
 */
final class HostSwipeListener extends BaseSwipeListViewListener {
	final KeyguardViewHost host;

	HostSwipeListener(KeyguardViewHost host) {
		this.host = host;
	}

	@Override
	public final void onStartOpen(int position, int action, boolean right) {
		if (right) {
			host.openApp = true;
		} else {
			host.openApp = false;
		}
	}

	@Override
	public final void onDismiss(int[] reverseSortedPositions) {
		if (reverseSortedPositions != null) {
			// Read before removal because removal shifts positions; only the first position in the
			// array is used.
			com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.d notificationInfo = host.swipeAdapter
					.b(reverseSortedPositions[0]);

			// The positions are reverse sorted, so removing the higher ones first keeps the lower
			// ones valid.
			for (int position : reverseSortedPositions) {
				host.swipeAdapter.a(position);
			}
			host.swipeAdapter.notifyDataSetChanged();
			host.refreshMsgCover();
			// swiped towards the right: open the notification's target
			if (host.openApp) {

				if (host.getKeyguardViewDefault() != null) {
					// Sends the notification's own intent when present; otherwise it falls back to
					// matching package key a.
					if (notificationInfo.h != null) {
						try {
							notificationInfo.h.send();
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}
					} else {
						try {

							if (host.callKey.equals(notificationInfo.a)) {
								Intent intent = new Intent(
										Intent.ACTION_CALL_BUTTON);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								host.getContext().startActivity(intent);
							} else if (host.messageKey
									.equals(notificationInfo.a)) {
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setType("vnd.android-dir/mms-sms");
								intent.setAction(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								host.getContext().startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Unlocks 100 ms after the launch.
					host.postDelayed(new HostRestoreTask(this), 100);
				}

				return;
			}
			if (host.callKey.equals(notificationInfo.a)) {
				host.getKeyguardViewDefault().hideExtras();
			} else if (host.messageKey.equals(notificationInfo.a)) {
				host.getKeyguardViewDefault().showGreeting();

			}
		}
	}
}
