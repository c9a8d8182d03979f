package com.zenlanor.cma.keyguard.notification;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

/**
 * One row of the lock screen's notification list.
 */
public final class NotificationInfo {
    public String packageName;
    public String appName;
    public String label;
    public String title;
    public String content;
    public String subText;
    public int count;
    public long time;
    public long msgTime;
    public Drawable icon;
    public PendingIntent intent;
    public int type;
    public int msgType;
    public int category;

}
