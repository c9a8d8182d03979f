/*
 * Uses a main-looper Handler with itself as the only Runnable, so at most one alarm is queued and
 * pending mirrors whether it is.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main thread: after setAlarm(ms) the listener runs once, unless the timer
 * is cancelled or set again first.
 */
public class DelayTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimatorUpdateCallback listener;
    private boolean pending;

    public void setOnAlarmListener(AnimatorUpdateCallback listener) {
        this.listener = listener;
    }

    public void setAlarm(long millis) {
        // Removing the earlier post first means only the latest setAlarm fires.
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, millis);
    }

    public void cancel() {
        handler.removeCallbacks(this);
        pending = false;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public void run() {
        // Cleared before the listener runs, so a listener that calls setAlarm again leaves
        // isPending true.
        pending = false;
        if (listener != null) {
            // Always runs on the main thread, whatever thread set the alarm.
            listener.onUpdate();
        }
    }
}
