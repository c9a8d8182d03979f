/*
 * Forwards notification events seen through accessibility to the rest of this app, only on
 * releases below API 18, where NotificationListenerService does not exist. onAccessibilityEvent
 * keeps only notification-state-changed events that carry a Notification from a package
 * isMonitoredPackage accepts. It then broadcasts the same package, time, intent and content extras
 * as the listener path, to this app's package only. onServiceConnected registers the event filter
 * in code on releases before API 14.
 */
package com.zenlanor.cma.keyguard.notification;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.zenlanor.cma.keyguard.display.TimeUtils;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;

public class KeyguardNotificationService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        String log = "onAccessibilityEvent event -> " + event.toString();
        // The checks are chained with && so each later one runs only when the earlier ones pass;
        // the first limits this path to pre-API-18 devices so it does not overlap the notification
        // listener.
        boolean valid = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
        valid = valid && event != null;
        valid = valid && event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        valid = valid && event.getParcelableData() instanceof Notification;
        valid = valid && isMonitoredPackage(event);
        if (valid) {
            String packageName = event.getPackageName().toString();
            // The event carries no post time, so the time of receipt is used instead.
            long time = System.currentTimeMillis();
            Notification notification = (Notification) event.getParcelableData();
            TimeUtils.formatTime(getBaseContext(), time);

            CharSequence cs = notification.tickerText;
            String content = (cs == null) ? "" : cs.toString();
            // The notification's tap action is passed along so the receiver can launch it.
            PendingIntent intent = notification.contentIntent;
            Intent nIntent = new Intent("com.zenlanor.cma.keyguard.notification.changed");
            nIntent.putExtra("notify_msg_package_name", packageName);
            nIntent.putExtra("notify_msg_time", time);
            nIntent.putExtra("notify_msg_intent", intent);
            nIntent.putExtra("notify_msg_content", content);
            // Delivery is restricted to this app's package, and unlike the listener path no
            // message type extra is added.
            nIntent.setPackage(getPackageName());
            try {
                getBaseContext().sendBroadcast(nIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            // Only notification state events are requested; a notificationTimeout of 80 ms is the
            // minimum spacing between delivered events of the same type.
            info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_VISUAL;
            info.notificationTimeout = 80;
            setServiceInfo(info);
        }
    }

    /**
     * Returns true only for a non-empty package that is neither the call nor the MMS package and
     * equals one entry of the colon-separated monitored list. An empty or missing list gives
     * false. Unlike the listener, the exclusions are checked before the list.
     */
    private static boolean isMonitoredPackage(AccessibilityEvent event) {
        boolean isPackageNameMonitored = false;
        CharSequence pkgCS = event.getPackageName();
        do {
            if (TextUtils.isEmpty(pkgCS)) {
                break;
            }
            if (KeyguardUtils.getCallPackageName().equals(pkgCS)) {
                break;
            }
            if (KeyguardUtils.getMmsPackageName().equals(pkgCS)) {
                break;
            }
            String list = KeyguardUtils.getKeyguardStatus();
            if (!TextUtils.isEmpty(list)) {
                String msg = "list = " + list;
                String[] monitorList = list.split(":");
                if ((monitorList != null) && (monitorList.length > 0)) {
                    for (String monitor : monitorList) {
                        if (pkgCS.equals(monitor)) {
                            isPackageNameMonitored = true;
                            break;
                        }
                    }
                    // Leaves the breakable block after one scan whether or not an entry matched.
                    break;
                }
            }
        } while (false);
        return isPackageNameMonitored;
    }
}
