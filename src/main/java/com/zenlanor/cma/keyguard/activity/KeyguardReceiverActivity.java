/*
 * Registers the lock screen's broadcast receivers and content observers for the life of the
 * activity, with this activity as every listener. Time ticks and changes, battery changes and the
 * date and 12/24-hour settings are always watched; the notification-changed broadcast, the call
 * log and the mms-sms provider only when extended mode is on. Extended mode is read once in
 * onCreate, so onDestroy unregisters exactly the set onCreate registered, guarded by
 * receiversRegistered.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Settings;

import com.zenlanor.cma.keyguard.receiver.BatteryReceiver;
import com.zenlanor.cma.keyguard.receiver.KeyguardDataListener;
import com.zenlanor.cma.keyguard.receiver.KeyguardEventListener;
import com.zenlanor.cma.keyguard.receiver.ModeObserver;
import com.zenlanor.cma.keyguard.receiver.NotificationReceiver;
import com.zenlanor.cma.keyguard.receiver.SettingsObserver;
import com.zenlanor.cma.keyguard.receiver.StateObserver;
import com.zenlanor.cma.keyguard.receiver.TimeTickReceiver;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;

/**
 * 为Activity注册广播接收者以及监听者，并提供获取锁屏开关的方法
 */
abstract class KeyguardReceiverActivity extends KeyguardBaseActivity
		implements KeyguardEventListener, KeyguardDataListener {

	
	/**
	 * Created on the thread that builds the activity, the main thread for an activity, so observer
	 * callbacks are delivered there.
	 */
	private Handler uiHandler = new Handler();
	private BatteryReceiver batteryReceiver;
	private TimeTickReceiver timeTickReceiver;
	private SettingsObserver timeFormatObserver;
	private NotificationReceiver notificationReceiver;
	private StateObserver callLogObserver;
	private ModeObserver mmsObserver;

	private boolean receiversRegistered = false;
	/**
	 * Fixed in onCreate from KeyguardUtils.isFeatureEnabled; a later change to the setting only
	 * affects a new activity.
	 */
	private boolean extendedMode = false;
	private ContentResolver contentResolver;

	protected final boolean isExtendedMode() {
		return extendedMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extendedMode = KeyguardUtils.isFeatureEnabled();
		// The extended receivers stay null when extended mode is off, which is why each later use
		// of them sits inside an extendedMode check.
		if(batteryReceiver == null) {
			batteryReceiver = new BatteryReceiver();
		}
		if(timeTickReceiver == null) {
			timeTickReceiver = new TimeTickReceiver();
		}
		if(timeFormatObserver == null) {
			timeFormatObserver = new SettingsObserver(uiHandler);
		}
		if (extendedMode) {
			if(callLogObserver == null) {
				callLogObserver = new StateObserver(uiHandler);
			}
			if(mmsObserver == null) {
				mmsObserver = new ModeObserver(uiHandler);
			}
			if(notificationReceiver == null) {
				notificationReceiver = new NotificationReceiver();
			}
		}

		batteryReceiver.setListener(this);
		timeTickReceiver.setListener(this);
		timeFormatObserver.setListener(this);

		if (extendedMode) {
			callLogObserver.setListener(this);
			mmsObserver.setListener(this);
			notificationReceiver.setListener(this);
		}
		contentResolver = getContentResolver();
		
		// Guard against registering the same receivers twice; onDestroy clears it.
		if (!receiversRegistered) {
			receiversRegistered = true;
			IntentFilter timeTickFilter = new IntentFilter();
			timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
			timeTickFilter.addAction(Intent.ACTION_TIME_CHANGED);
			timeTickFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			registerReceiver(timeTickReceiver, timeTickFilter);

			IntentFilter batteryChangedFilter = new IntentFilter();
			batteryChangedFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryReceiver, batteryChangedFilter);

			Uri Settings_Date_URI = Settings.System.getUriFor(Settings.System.DATE_FORMAT);
			// One observer watches both the date format and the 12/24-hour setting; the single
			// unregister in onDestroy removes it from both.
			contentResolver.registerContentObserver(Settings_Date_URI, false, timeFormatObserver);
			Uri Settings_Time_URI = Settings.System.getUriFor(Settings.System.TIME_12_24);
			contentResolver.registerContentObserver(Settings_Time_URI, false, timeFormatObserver);
			if (extendedMode) {
				IntentFilter notificationChanged = new IntentFilter();
				notificationChanged.addAction("com.zenlanor.cma.keyguard.notification.changed");
				registerReceiver(notificationReceiver, notificationChanged);
				// 添加通话变化监听
				Uri Calls_Date_URI = CallLog.Calls.CONTENT_URI;
				contentResolver.registerContentObserver(Calls_Date_URI, false, callLogObserver);
				// 添加短信变化监听
				Uri MMS_ALL_URI = Uri.parse("content://mms-sms/");
				// notifyForDescendants is true so changes under any mms-sms sub-path are reported,
				// while the call log observer only hears its exact URI.
				contentResolver.registerContentObserver(MMS_ALL_URI, true, mmsObserver);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy; extendedMode still holds its onCreate value, so the
		// extended receivers removed are the ones registered.
		if (receiversRegistered) {
			receiversRegistered = false;
			unregisterReceiver(timeTickReceiver);
			unregisterReceiver(batteryReceiver);
			contentResolver
					.unregisterContentObserver(timeFormatObserver);
			if (extendedMode) {
				unregisterReceiver(notificationReceiver);
				contentResolver.unregisterContentObserver(callLogObserver);
				contentResolver.unregisterContentObserver(mmsObserver);
			}
		}
		super.onDestroy();
	}
}
