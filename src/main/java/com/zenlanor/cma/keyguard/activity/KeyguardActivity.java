/*
 * Runs the lock screen as a dialog that hosts a KeyguardViewBase and forwards battery, settings,
 * page, show and hide events to it. Call and message changes arrive through onCallChanged and
 * onMmsChanged, which post messages 103 and 102 to keyguardHandler. They post only when the flag
 * read in onCreate is on and the matching package appears in the stored keyguard status list.
 * Missed call and message events become NotificationInfo rows passed to onNotificationChanged.
 * missedCount grows on each hide while notifications are on and is reset by dismiss. Every
 * view-dependent call is a no-op until onCreate sets keyguardView.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.KeyguardViewCallback;
import com.zenlanor.cma.keyguard.display.KeyguardScreenUtils;
import com.zenlanor.cma.keyguard.event.CallEvent;
import com.zenlanor.cma.keyguard.event.SmsEvent;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;
import com.zenlanor.cma.keyguard.view.KeyguardViewBase;

import java.util.Date;

public final class KeyguardActivity
        extends KeyguardReceiverActivity2
        implements KeyguardViewCallback {

    /**
     * These defaults are used only until onCreate replaces both with the packages KeyguardUtils
     * reports.
     */
    private String contactsPackage = "com.android.contacts";
    private String mmsPackage = "com.android.mms";
    private Drawable contactsIcon;
    private Drawable mmsIcon;
    private KeyguardViewBase keyguardView;
    /**
     * Counts hides with notifications enabled since the last reset; onMissedCallChanged reports
     * this number as the call count.
     */
    private int missedCount = 0;
    long lastUnlockTime = new Date().getTime();
    /**
     * Read once in onCreate; until then every notify and notification path does nothing.
     */
    private boolean notificationsEnabled = false;
    /**
     * Bound to the main looper, so posted messages are handled on the main thread whichever thread
     * posts them.
     */
    Handler keyguardHandler = new KeyguardHandler(this, Looper.getMainLooper());

    public KeyguardActivity(Context context) {
        super(context);
    }

    @Override
    public final void onCallChanged() {
        notifyIfNeeded(103);
    }

    @Override
    public final void onMmsChanged() {
        notifyIfNeeded(102);
    }

    private void notifyIfNeeded(final int msg) {
        // only message types 101 to 105 are forwarded to the handler
        boolean update = msg == 101
                || msg == 102
                || msg == 103
                || msg == 104
                || msg == 105;
        if (update && notificationsEnabled) {
            String packageName = "null";
            if (msg == 103) {
                packageName = contactsPackage;
            } else if (msg == 102) {
                packageName = mmsPackage;
            }
            Context context = getContext();
            // colon-separated list of package names
            String list = KeyguardUtils.getKeyguardStatus();
            String temp = "list = " + list;
            boolean found = false;
            if (!TextUtils.isEmpty(list)) {
                // Example: a list "a:b" with packageName "b" sets found; an empty list never
                // matches, so nothing is posted.
                String[] items = list.split(":");
                if (items != null && items.length > 0) {
                    for (String item : items) {
                        if (packageName.equals(item)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                if (keyguardHandler != null) {
                    // Removing any pending message of the same type first collapses a burst of
                    // changes into a single handler run.
                    keyguardHandler.removeMessages(msg);
                    keyguardHandler.sendEmptyMessage(msg);
                }
            }

        }
    }

    @Override
    public final void onPageChanged(boolean lastPage, int count) {
        if (keyguardView != null)
            keyguardView.onPageChanged(lastPage, count);
    }

    @Override
    public final int onUnlock(int type) {
        String temp = "onUnlock type = " + type;
        // Type 1 runs the click-unlock handling before dismissing; type 0 and any other value just
        // dismiss.
        switch (type) {
            case 0:
                break;
            case 1:
                KeyguardScreenUtils.handleClickUnlock(getContext());
                break;
        }
        dismiss();
        return 0;
    }

    /**
     * Posts a type-100 row for the messages app, only for an SmsEvent with a positive count. The
     * label falls back to the package name when the lookup fails.
     */
    final void onMissedMessageChanged(Object o) {
        if (o instanceof SmsEvent) {
            SmsEvent event = (SmsEvent) o;
            if (event.count > 0) {
                Drawable icon = mmsIcon;
                String pkg = mmsPackage;
                PackageManager pm = getContext().getPackageManager();
                String appName = pkg;
                try {
                    appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(
                            mmsPackage, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                NotificationInfo info = new NotificationInfo();
                info.packageName = pkg;
                info.appName = appName;
                info.content = event.content;
                info.count = event.count;
                info.time = event.time;
                info.title = "";
                info.icon = icon;
                // Missed-message and missed-call rows both use type 100.
                info.type = 100;
                onNotificationChanged(info);
            }
        }
    }

    /**
     * Posts the dialer row for a CallEvent. Also requires missedCount > 0, meaning at least one
     * hide with notifications enabled since the last reset. The row shows missedCount, not
     * event.count.
     */
    final void onMissedCallChanged(Object o) {
        if (o instanceof CallEvent) {
            CallEvent event = (CallEvent) o;
            if (event.count > 0 && missedCount > 0) {
                Drawable icon = contactsIcon;
                String pkg = contactsPackage;
                PackageManager pm = getContext().getPackageManager();
                String appName = pkg;
                try {
                    appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(
                            contactsPackage, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                NotificationInfo info = new NotificationInfo();
                info.packageName = pkg;
                info.appName = appName;
                info.content = event.content;
                info.count = missedCount;
                info.time = event.time;
                info.title = "";
                info.icon = icon;
                info.type = 100;
                onNotificationChanged(info);
            }
        }
    }

    @Override
    public final void onNotificationChanged(NotificationInfo info) {
        String temp = "onNotificationChanged = " + info.toString();
        // Rows are dropped, not queued, when notifications are off or the view is not yet created.
        if (notificationsEnabled && keyguardView != null) {
            keyguardView.addNotification(info);
        }
    }

    /**
     * Clears the current rows, then requests call and message updates through the same filtered
     * path that change events use.
     */
    public final void refreshNotifications() {
        if (keyguardView != null)
            keyguardView.clearNotifications();
        notifyIfNeeded(103);
        notifyIfNeeded(102);
    }

    public final void refreshView() {
        if (keyguardView != null)
            keyguardView.refresh();
    }

    @Override
    public final void onBatteryChanged(boolean charging, int percent) {
        if (keyguardView != null)
            keyguardView.onBatteryChanged(charging, percent);
    }

    @Override
    public final void onSettingsChanged() {
        if (keyguardView != null)
            keyguardView.onSettingsChanged();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onDialogDismissed() {
        // Forwards only to the view's hide handling; unlike hide(), it does not add to
        // missedCount.
        onKeyguardHide();
    }

    @Override
    public final void onKeyguardShow() {
        if (keyguardView != null)
            keyguardView.onKeyguardShow();
    }


    @Override
    public final void onKeyguardHide() {
        if (keyguardView != null)
            keyguardView.onKeyguardHide();
    }

    @Override
    public final void dismiss() {
        // Resets the counters and drops every pending 101 to 105 message, so none is handled after
        // the dialog is gone.
        missedCount = 0;
        lastUnlockTime = 0L;
        if (keyguardHandler != null) {
            keyguardHandler.removeMessages(101);
            keyguardHandler.removeMessages(102);
            keyguardHandler.removeMessages(103);
            keyguardHandler.removeMessages(104);
            keyguardHandler.removeMessages(105);
        }
        super.dismiss();
    }

    @Override
    public final void hide() {
        // Each hide with notifications enabled adds one; for example, two hides after a reset give
        // a dialer row count of 2.
        super.hide();
        if (notificationsEnabled)
            missedCount += 1;
        String temp = "hide count = " + missedCount;
    }

    @Override
    public final void clearKeyguardView() {
        if (keyguardView != null) {
            KeyguardViewBase view = keyguardView;
        }
    }

    @Override
    public final void resetMissedCount() {
        // Only missedCount is reset here; lastUnlockTime keeps its value.
        missedCount = 0;
    }

    @Override
    public final void updateLastUnlockTime() {
        lastUnlockTime = new Date().getTime();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read once per creation, so a later change to the feature setting takes
        // effect only on the next onCreate.
        notificationsEnabled = KeyguardUtils.isFeatureEnabled();
        setContentView(R.layout.keyguard);
        keyguardView = (KeyguardViewBase) findViewById(R.id.keyguard);
        // Registering this dialog as listener and callback lets the view reach onUnlock and the
        // KeyguardViewCallback methods.
        keyguardView.setUnlockListener(this);
        keyguardView.setCallback(this);
        contactsPackage = KeyguardUtils.getCallPackageName();
        mmsPackage = KeyguardUtils.getMmsPackageName();
        Bitmap callBitmap = KeyguardUtils.getCallIcon(getContext());
        // Both icons are wrapped once here and reused for every notification row.
        contactsIcon = new BitmapDrawable(getContext().getResources(), callBitmap);
        Bitmap msgBitmap = KeyguardUtils.getSmsIcon(getContext());
        mmsIcon = new BitmapDrawable(getContext().getResources(),msgBitmap);
        missedCount = 0;
        lastUnlockTime = new Date().getTime();
    }


}
