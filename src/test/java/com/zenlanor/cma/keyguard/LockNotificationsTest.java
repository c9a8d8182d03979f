package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.CallLog;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.notification.KeyguardNotificationListener;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notifications from the listener, missed calls from the call log and unread messages from
 * the SMS store show as rows; swipe right opens, swipe left dismisses.
 */
public class LockNotificationsTest extends KeyguardTestBase {

    /** A call log or SMS store: rows of values, queried by "column=? AND ..." selections. */
    public static class Store extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                boolean match = true;
                String[] parts = selection == null ? new String[0] : selection.split(" AND ");
                for (int i = 0; i < parts.length; i++) {
                    match &= args[i].equals(row.getAsString(parts[i].replace("=?", "").trim()));
                }
                if (match) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NotificationInfo info = (NotificationInfo) list.getAdapter().getItem(i);
            out.add(info.packageName + ":" + info.content);
        }
        return out;
    }

    private static void swipe(View lock, ListView list, int position, int dx) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float y = at[1] + row.getHeight() / 2f;
        drag(lock, 200, y, 200 + dx, y);
    }

    @Test
    public void notificationsMissedCallsAndMessagesShowAndSwipe() throws Exception {
        Robolectric.buildContentProvider(Store.class).create("call_log");
        Robolectric.buildContentProvider(Store.class).create("sms");
        ContentValues sms = new ContentValues();
        sms.put("body", "See you at 8");
        sms.put("date", System.currentTimeMillis());
        sms.put("read", 0);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

        lockerOn("Phone", "Messaging", "WhatsApp");
        screenOff();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) lockScreen().findViewById(R.id.listview);
        assertEquals("[" + MMS + ":See you at 8]", rows(list).toString());

        // a call rings over the lock screen and is missed
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle(50);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "5551234");
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.NEW, 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idle(50);
        assertEquals("[" + MMS + ":See you at 8, " + PHONE + ":5551234]", rows(list).toString());

        // a notification posted while locked
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("com.whatsapp.OPEN_CHAT"),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(app, "chats")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setTicker("Ann: hello")
                .setContentIntent(open).build();
        KeyguardNotificationListener listener = Robolectric.buildService(KeyguardNotificationListener.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification(WHATSAPP, WHATSAPP, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        idle(50);
        assertEquals(WHATSAPP + ":Ann: hello", rows(list).get(0));

        // swipe left dismisses the message row, the lock screen stays
        View lock = lockScreen();
        swipe(lock, list, rows(list).indexOf(MMS + ":See you at 8"), -300);
        assertEquals("[" + WHATSAPP + ":Ann: hello, " + PHONE + ":5551234]", rows(list).toString());
        assertTrue(dialog.isShowing());

        // swipe right opens the notification's PendingIntent and unlocks
        lock = lockScreen();
        swipe(lock, list, 0, 300);
        assertEquals("com.whatsapp.OPEN_CHAT", shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
