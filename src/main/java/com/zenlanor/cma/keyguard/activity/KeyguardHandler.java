package com.zenlanor.cma.keyguard.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;

import com.zenlanor.cma.keyguard.event.CallEvent;
import com.zenlanor.cma.keyguard.event.SmsEvent;

/**
 * Handles the lock screen's update codes: 103 reads the new missed calls from the call log, 102
 * the unread messages from the SMS inbox, and hands them to KeyguardActivity as rows.
 */
final class KeyguardHandler extends Handler {
	private final KeyguardActivity activity;

	KeyguardHandler(KeyguardActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 103) {
			CallEvent event = new CallEvent();
			Cursor cursor = query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER,
					CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE }, CallLog.Calls.TYPE + "=? AND "
					+ CallLog.Calls.NEW + "=?", new String[] {
					String.valueOf(CallLog.Calls.MISSED_TYPE), "1" }, CallLog.Calls.DATE + " DESC");
			if (cursor != null) {
				event.count = cursor.getCount();
				if (cursor.moveToFirst()) {
					String name = cursor.getString(1);
					event.content = TextUtils.isEmpty(name) ? cursor.getString(0) : name;
					event.time = cursor.getLong(2);
				}
				cursor.close();
			}
			activity.onMissedCallChanged(event);
		} else if (msg.what == 102) {
			SmsEvent event = new SmsEvent();
			Cursor cursor = query(Uri.parse("content://sms/inbox"), new String[] { "body", "date" },
					"read=?", new String[] { "0" }, "date DESC");
			if (cursor != null) {
				event.count = cursor.getCount();
				if (cursor.moveToFirst()) {
					event.content = cursor.getString(0);
					event.time = cursor.getLong(1);
				}
				cursor.close();
			}
			activity.onMissedMessageChanged(event);
		}
	}

	private Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return activity.getContext().getContentResolver().query(uri, projection, selection, args, order);
	}
}
