/*
 * Swipe callbacks for the host's notification list. A swipe start records its direction in the
 * host's openApp flag, and a dismiss reads that flag. On a dismiss the swiped rows are removed and
 * the message cover is refreshed. A rightward dismiss then launches the notification's target and
 * posts a HostRestoreTask to unlock. A leftward dismiss of a call or message notification updates
 * the parent keyguard view instead.
 */
package com.zenlanor.cma.keyguard.view;

import android.app.PendingIntent;
import android.content.Intent;

import com.zenlanor.cma.keyguard.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;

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
			// The notification is fetched before any row is removed, because the removal loop
			// shifts the adapter's positions.
			NotificationInfo notificationInfo = host.swipeAdapter
					.getNotification(reverseSortedPositions[0]);

			// The positions arrive in descending order, so removing a higher index first leaves
			// each lower index still pointing at its row.
			for (int position : reverseSortedPositions) {
				host.swipeAdapter.remove(position);
			}
			host.swipeAdapter.notifyDataSetChanged();
			host.refreshMsgCover();
			// swiped towards the right: open the notification's target
			if (host.openApp) {

				if (host.getKeyguardViewDefault() != null) {
					// A PendingIntent carried by the notification takes priority; the call and
					// message intents below are only a fallback when it has none.
					if (notificationInfo.intent != null) {
						try {
							notificationInfo.intent.send();
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}
					} else {
						try {

							// Call and message notifications are matched by package name against
							// the host's keys; any other package without an intent launches
							// nothing.
							if (host.callKey.equals(notificationInfo.packageName)) {
								Intent intent = new Intent(
										Intent.ACTION_CALL_BUTTON);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								host.getContext().startActivity(intent);
							} else if (host.messageKey
									.equals(notificationInfo.packageName)) {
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

					// After the 100 ms delay the keyguard unlocks, so the launched activity is not
					// left behind the lock screen.
					host.postDelayed(new HostRestoreTask(this), 100);
				}

				return;
			}
			// On a leftward dismiss the parent view's call or message extras are updated; other
			// packages cause no further change.
			if (host.callKey.equals(notificationInfo.packageName)) {
				host.getKeyguardViewDefault().hideExtras();
			} else if (host.messageKey.equals(notificationInfo.packageName)) {
				host.getKeyguardViewDefault().showGreeting();

			}
		}
	}
}
