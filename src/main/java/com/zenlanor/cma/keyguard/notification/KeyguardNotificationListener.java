/*
 * Forwards newly posted status-bar notifications from selected apps to the rest of this app as a
 * broadcast restricted to its own package. onNotificationPosted first checks whether the posting
 * package is one of the entries in the colon-separated list from KeyguardUtils.getKeyguardStatus,
 * then drops the call and MMS packages, and finally copies the post time, ticker text and tap
 * PendingIntent into intent extras. Removals are ignored.
 */
package com.zenlanor.cma.keyguard.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.zenlanor.cma.keyguard.util.KeyguardUtils;

@SuppressLint("NewApi")
public class KeyguardNotificationListener extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        sbn.toString();
        boolean isPackageNameMonitored = false;
        // The do/while(false) is only a breakable block: every path leaves it after one pass, and
        // the flag stays false unless a list entry matches.
        do {
            if (sbn != null) {
                String packageName = sbn.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    String keyguardStatus = KeyguardUtils.getKeyguardStatus();
                    if (!TextUtils.isEmpty(keyguardStatus)) {
                        // Entries are compared exactly; e.g. "a.one:b.two" yields ["a.one",
                        // "b.two"], so package "b.two" matches but "b" does not.
                        String[] monitorList = keyguardStatus.split(":");
                        if ((monitorList != null) && (monitorList.length > 0)) {
                            for (String monitor : monitorList) {
                                if (packageName.equals(monitor)) {
                                    isPackageNameMonitored = true;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            break;
        } while (false);
        if (isPackageNameMonitored) {
            long time = sbn.getPostTime();
            String pn = sbn.getPackageName();
            
            // Call and MMS notifications are skipped even when they appear in the monitored list.
            if (!KeyguardUtils.getCallPackageName().equals(pn)
                    && !KeyguardUtils.getMmsPackageName().equals(pn)) {
                Notification notification = sbn.getNotification();
                if (notification != null) {
                    CharSequence cs = notification.tickerText;
                    // A notification without ticker text is sent with empty content rather than
                    // null.
                    String content = (cs == null) ? "" : cs.toString();
                    PendingIntent intent = notification.contentIntent;
                    Intent nIntent = new Intent("com.zenlanor.cma.keyguard.notification.changed");
                    nIntent.putExtra("notify_msg_package_name", pn);
                    nIntent.putExtra("notify_msg_time", time);
                    nIntent.putExtra("notify_msg_intent", intent);
                    nIntent.putExtra("notify_msg_content", content);
                    // Type 1 is set only on this path; the accessibility-service path sends no
                    // type extra.
                    nIntent.putExtra("notify_msg_type", 1);
                    // Limiting delivery to this app's own package keeps the notification data,
                    // including the PendingIntent, from reaching other apps' receivers.
                    nIntent.setPackage(getPackageName());
                    try {
                        getBaseContext().sendBroadcast(nIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

}
