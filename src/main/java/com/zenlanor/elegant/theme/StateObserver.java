/*
 * Passes every content change on to onStateChanged, on the handler's thread, whatever selfChange
 * or the changed URI is.
 */
package com.zenlanor.elegant.theme;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells its activity when the store's data behind getStateUri changes.
 */
public final class StateObserver extends ContentObserver {
    final StateActivity activity;

    public StateObserver(StateActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.onStateChanged();
    }
}
