/*
 * Runs the lock screen itself: it inflates a KeyguardViewBase in portrait, registers itself as the
 * view's unlock listener, and forwards keyguard show, hide, state and notification updates to that
 * view, each guarded against a missing view. Call and SMS event objects are turned into
 * NotificationInfo records carrying the app label and a bundled icon, or into a clear record when
 * the count drops to zero. Resume and incoming call or SMS signals queue numbered messages on a
 * main-looper handler only in extended mode, and destroy removes any still pending. handleAction
 * always ends the activity, unlocking first for action 1.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.KeyguardViewCallback;
import com.zenlanor.cma.keyguard.display.KeyguardScreenUtils;
import com.zenlanor.cma.keyguard.event.CallEvent;
import com.zenlanor.cma.keyguard.event.SmsEvent;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;
import com.zenlanor.cma.keyguard.view.KeyguardViewBase;

/**
 * 锁屏Activity
 */
public class KeyguardActivityImpl extends KeyguardReceiverActivity implements KeyguardViewCallback {

	/**
	 * Lock screen view from the layout; set in onCreate, yet every forwarding method still checks
	 * it for null before use.
	 */
	private KeyguardViewBase keyguardView;
	private String callPackage;
	private String smsPackage;
	private Drawable callIcon;
	private Drawable smsIcon;
	/**
	 * Built on the main looper, so queued messages run on the UI thread; onDestroy removes codes
	 * 101 to 105, the same set scheduleMessage accepts.
	 */
	Handler handler = new KeyguardHandler(this, Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass onCreate runs first because it sets up the window, registers receivers
		// and reads extended mode, which scheduleMessage depends on.
		super.onCreate(savedInstanceState);

		callPackage = KeyguardUtils.getCallPackageName();
		smsPackage = KeyguardUtils.getMmsPackageName();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.keyguard);
		keyguardView = (KeyguardViewBase) findViewById(R.id.keyguard);
		// Unlock actions from the view come back through handleAction.
		keyguardView.setUnlockListener(this);

		callIcon = getResources().getDrawable(R.drawable.keyguard_notify_call);
		smsIcon = getResources().getDrawable(R.drawable.keyguard_notify_sms);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeMessages(101);
			handler.removeMessages(102);
			handler.removeMessages(103);
			handler.removeMessages(104);
			handler.removeMessages(105);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The view's pause hook is skipped when the activity is finishing.
		if (!isFinishing()) {
			keyguardView.onHostPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		keyguardView.onHostResume();
		// Queues message 101 on every resume, but only in extended mode.
		scheduleMessage(101);
	}

	// 只处理 101~105 的消息，且仅在扩展模式下发送
	private void scheduleMessage(int message) {
		// Only codes 101 to 105 pass; removing before sending keeps at most one copy of each code
		// queued, so two calls in quick succession leave a single 102 pending.
		boolean send = false;
		switch (message) {
		case 102:
		case 103:
		case 104:
		case 105:
		case 101:
			send = true;
			break;
		}
		if (send && isExtendedMode() && handler != null) {
			handler.removeMessages(message);
			handler.sendEmptyMessage(message);
		}
	}

	final void onSmsEvent(Object obj) {
		if (obj instanceof SmsEvent) {
			SmsEvent smsEvent = (SmsEvent) obj;
			// A count of zero or less sends a record with only the package and state 2 instead of
			// a full entry.
			if (smsEvent.count <= 0) {
				NotificationInfo notificationInfo = new NotificationInfo();
				notificationInfo.packageName = smsPackage;
				notificationInfo.state = 2;
				onNotificationChanged(notificationInfo);
			} else {
				String packageName = smsPackage;
				Drawable icon = smsIcon;
				PackageManager pm = getPackageManager();
				String key = packageName;
				// If the package is not installed the lookup throws and the raw package name stays
				// as the shown app name.
				try {
					key = (String) pm.getApplicationLabel(pm.getApplicationInfo(
							packageName, 0));
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
				long time = smsEvent.time;

				int count = smsEvent.count;
				String content = smsEvent.content;
				NotificationInfo info = new NotificationInfo();
				info.packageName = packageName;
				info.appName = key;
				info.content = content;
				info.count = count;
				info.time = time;
				info.detail = "";
				info.icon = icon;
				// SMS and call records share type 101; they differ only in package, icon, count,
				// time and content.
				info.type = 101;
				onNotificationChanged(info);
			}
		}
	}

	/**
	 * Same flow as onSmsEvent, using the call package and call icon instead.
	 */
	final void onCallEvent(Object obj) {
		if (obj instanceof CallEvent) {
			CallEvent smsEvent = (CallEvent) obj;
			if (smsEvent.count <= 0) {
				NotificationInfo notificationInfo = new NotificationInfo();
				notificationInfo.packageName = callPackage;
				notificationInfo.state = 2;
				onNotificationChanged(notificationInfo);
			} else {
				String packageName = callPackage;
				Drawable icon = callIcon;
				PackageManager pm = getPackageManager();
				String key = packageName;
				try {
					key = (String) pm.getApplicationLabel(pm.getApplicationInfo(
							packageName, 0));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				long time = smsEvent.time;
				int count = smsEvent.count;
				String content = smsEvent.content;
				NotificationInfo info = new NotificationInfo();
				info.packageName = packageName;
				info.appName = key;
				info.content = content;
				info.count = count;
				info.time = time;
				info.detail = "";
				info.icon = icon;
				info.type = 101;
				onNotificationChanged(info);
			}
		}
	}

	@Override
	public final void onNotificationChanged(NotificationInfo info) {
		// info must not be null, since toString is called on it before the view check.
		String log = "KeyguardActivityImpl onNotificationChanged "
				+ info.toString();
		if (keyguardView != null) {
			keyguardView.updateNotification(info);
		}
	}

	@Override
	public final void onScreenOff() {
	}

	@Override
	public final void onScreenOn() {
	}

	@Override
	public final void onCallReceived() {
		scheduleMessage(102);
	}

	@Override
	public final void onSmsReceived() {
		scheduleMessage(103);
	}

	@Override
	public final void hideKeyguard() {
		if (keyguardView != null) {
			keyguardView.hideKeyguard();
		}
	}

	@Override
	public final void onKeyguardShow() {
		if (keyguardView != null) {
			keyguardView.onKeyguardShow();
		}
	}

	@Override
	public final void setKeyguardState(boolean locked, int state) {
		if (keyguardView != null) {
			keyguardView.setKeyguardState(locked, state);
		}
	}

	@Override
	public final int handleAction(int action) {
		// Action 1 unlocks and then finishes; any other action, such as 0, only finishes; both
		// return 0.
		if (action == 1) {
			KeyguardScreenUtils.performUnlock(this);
		}
		finish();
		return 0;
	}
}
