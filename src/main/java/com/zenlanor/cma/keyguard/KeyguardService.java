package com.zenlanor.cma.keyguard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.zenlanor.cma.keyguard.activity.KeyguardActivity;

/**
 * Runs while the locker is on (started by KeyguardStarter, stopped by the settings switch) and
 * listens for the screen turning off and on. Screen off shows the lock screen so that it is there when
 * the screen comes on; screen on refreshes it. A ringing call hides it until the call ends.
 */
public class KeyguardService extends Service {

	private KeyguardActivity keyguard;
	private boolean hiddenForCall;

	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				onScreenOff();
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				onScreenOn();
			} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
				onCallStateChanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	void onScreenOff() {
		if (keyguard == null) {
			keyguard = new KeyguardActivity(this);
		}
		if (!keyguard.isShowing()) {
			keyguard.show();
			keyguard.updateLastUnlockTime();
		}
		keyguard.refreshNotifications();
	}

	void onScreenOn() {
		if (keyguard != null && keyguard.isShowing()) {
			keyguard.onKeyguardShow();
		}
	}

	void onCallStateChanged(String state) {
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			if (keyguard != null && keyguard.isShowing()) {
				keyguard.hide();
				hiddenForCall = true;
			}
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && hiddenForCall) {
			hiddenForCall = false;
			keyguard.show();
			keyguard.refreshNotifications();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		if (keyguard != null && keyguard.isShowing()) {
			keyguard.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
