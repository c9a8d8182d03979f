/*
 * Receives the app's own notification-changed broadcast, turns its extras into a NotificationInfo
 * and hands that to a KeyguardDataListener. Type 2 messages carry only the package and the type.
 * All other types are filled out with the app's label and icon from PackageManager, the content
 * text, the time and the tap PendingIntent.
 */
package com.zenlanor.cma.keyguard.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenlanor.cma.keyguard.notification.NotificationInfo;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;

/**
 * 锁屏数据接收
 */
public final class NotificationReceiver extends BroadcastReceiver {

    private KeyguardDataListener listener = null;

    /**
     * Once a non-null listener is set, later calls are ignored, including calls that pass null.
     */
    public final void setListener(final KeyguardDataListener listener) {
        if (null == this.listener) {
            this.listener = listener;
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if ("com.zenlanor.cma.keyguard.notification.changed".equals(action)) {
            String packageName = intent.getStringExtra("notify_msg_package_name");
            // A missing type extra counts as 1, so that message takes the full path below.
            int type = intent.getIntExtra("notify_msg_type", 1);
            if (type == 2) {
                NotificationInfo notificationInfo = new NotificationInfo();
                notificationInfo.packageName = packageName;
                notificationInfo.msgType = type;
                if (null != listener) {
                    listener.onNotificationChanged(notificationInfo);
                    String msg = "NotificationReceiver " + notificationInfo.toString();
                }
            } else {
                PendingIntent pendingIntent = intent.getParcelableExtra("notify_msg_intent");
                // A missing time extra is replaced by the moment the broadcast is received.
                long msgTime = intent.getLongExtra("notify_msg_time", System.currentTimeMillis());
                String msgContent = intent.getStringExtra("notify_msg_content");

                final PackageManager pm = context.getPackageManager();
                try {
                    Drawable icon = pm.getApplicationIcon(packageName);
                    // For the package returned by getCallPackageName, the installed app icon is
                    // replaced by the dial icon from KeyguardUtils.getCallIcon, or by null if that
                    // gives no bitmap.
                    if (packageName.equals(KeyguardUtils.getCallPackageName())) {
                        Bitmap iconBmp = KeyguardUtils.getCallIcon(context);
                        if (iconBmp != null) {
                            icon = new BitmapDrawable(context.getResources(), iconBmp);
                        } else {
                            icon = null;
                        }
                    }
                    // 获取Label
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                    String label = (String) pm.getApplicationLabel(appInfo);
                    NotificationInfo notificationInfo = new NotificationInfo();
                    notificationInfo.packageName = packageName;
                    notificationInfo.label = label;
                    notificationInfo.content = msgContent;
                    // Category is fixed at 1 and subText at the empty string for every message
                    // built here.
                    notificationInfo.category = 1;
                    notificationInfo.msgTime = msgTime;
                    notificationInfo.subText = "";
                    notificationInfo.icon = icon;
                    notificationInfo.intent = pendingIntent;
                    notificationInfo.msgType = type;

                    if (null != listener) {
                        listener.onNotificationChanged(notificationInfo);

                        String msg = "NotificationReceiver " + notificationInfo.toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
