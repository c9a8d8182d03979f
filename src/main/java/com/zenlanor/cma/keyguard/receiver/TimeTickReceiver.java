package com.zenlanor.cma.keyguard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives TIME_TICK, TIME_CHANGED and TIMEZONE_CHANGED and tells the listener to update the time.
 */
public final class TimeTickReceiver extends BroadcastReceiver {

    private SettingsListener listener = null;

    public final void setListener(final SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (null != listener) {
            listener.onSettingsChanged();
        }
    }
}
