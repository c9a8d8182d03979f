package com.zenlanor.cma.keyguard.receiver;

import com.zenlanor.cma.keyguard.notification.NotificationInfo;

/**
 * Receives the notifications that NotificationReceiver builds from the in-app broadcast.
 */
public interface KeyguardDataListener {
    void onNotificationChanged(NotificationInfo info);
}
