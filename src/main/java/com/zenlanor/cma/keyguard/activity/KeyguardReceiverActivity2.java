/*
 * Base dialog that owns the broadcast receivers and content observers reporting keyguard events.
 * The constructor creates each receiver and observer, sets this object as every one's listener,
 * and caches the content resolver. onStart registers them all and onStop unregisters them, guarded
 * by receiversRegistered so that repeated starts or stops never register twice or unregister
 * something not registered. Registration happens before super.onStart, and unregistration before
 * super.onStop.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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

public abstract class KeyguardReceiverActivity2 extends KeyguardDialogBase
        implements KeyguardEventListener, KeyguardDataListener {
    private SettingsObserver timeFormatObserver;
    private BatteryReceiver batteryReceiver;
    private StateObserver callLogObserver;
    private ModeObserver mmsObserver;
    private TimeTickReceiver timeReceiver;
    private NotificationReceiver notificationReceiver;
    /**
     * A no-argument Handler binds to the constructing thread's looper, which then runs every
     * content observer callback; that thread must have a looper.
     */
    private Handler handler = new Handler();
    private boolean receiversRegistered = false;
    private ContentResolver contentResolver;

    protected KeyguardReceiverActivity2(Context context) {

        super(context);
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
        }
        if (timeFormatObserver == null) {
            timeFormatObserver = new SettingsObserver(handler);
        }
        if (callLogObserver == null) {
            callLogObserver = new StateObserver(handler);
        }
        if (timeReceiver == null) {
            timeReceiver = new TimeTickReceiver();
        }
        if (mmsObserver == null) {
            mmsObserver = new ModeObserver(handler);
        }
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationReceiver();
        }
        // Every receiver and observer reports to this object as its listener.
        batteryReceiver.setListener(this);
        timeFormatObserver.setListener(this);
        callLogObserver.setListener(this);
        timeReceiver.setListener(this);
        mmsObserver.setListener(this);
        notificationReceiver.setListener(this);
        contentResolver = getContext().getContentResolver();
    }

    @Override
    protected void onStart() {
        if (!receiversRegistered) {
            receiversRegistered = true;
            IntentFilter filter = new IntentFilter();
            // Time ticks, clock changes and time zone changes share one receiver.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(timeReceiver, filter);
            filter = new IntentFilter();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery state
            // right away.
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(batteryReceiver, filter);
            filter = new IntentFilter();
            // This is an app-defined action, so only broadcasts carrying this exact string reach
            // the notification receiver.
            filter.addAction("com.zenlanor.cma.keyguard.notification.changed");
            getContext().registerReceiver(notificationReceiver, filter);
            // With false, only changes to the call log URI itself are reported, not changes to its
            // descendants.
            contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, callLogObserver);
            // With true, changes under any descendant of the mms-sms URI are reported too.
            contentResolver.registerContentObserver(Uri.parse("content://mms-sms/"), true, mmsObserver);
            Uri DATE_FORMAT_URI = Settings.System.getUriFor("date_format");
            // One observer watches both the date format and the 12/24-hour setting.
            contentResolver.registerContentObserver(DATE_FORMAT_URI, false,
                    timeFormatObserver);
            Uri TIME_FORMAT_URI = Settings.System.getUriFor("time_12_24");
            contentResolver.registerContentObserver(TIME_FORMAT_URI, false,
                    timeFormatObserver);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (receiversRegistered) {
            receiversRegistered = false;
            // Unregistering a receiver that is not registered throws; the receiversRegistered flag
            // prevents that.
            getContext().unregisterReceiver(timeReceiver);
            getContext().unregisterReceiver(batteryReceiver);
            getContext().unregisterReceiver(notificationReceiver);
            contentResolver.unregisterContentObserver(callLogObserver);
            contentResolver.unregisterContentObserver(mmsObserver);
            // A single unregister removes timeFormatObserver from both settings URIs it watches.
            contentResolver.unregisterContentObserver(timeFormatObserver);
        }
        super.onStop();
    }

}
