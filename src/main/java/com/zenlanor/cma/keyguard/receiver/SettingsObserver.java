/*
 * A content observer that calls onSettingsChanged on its listener for each change it is registered
 * for, using the given Handler. While no listener is set, changes are ignored.
 */
package com.zenlanor.cma.keyguard.receiver;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 设置观察者
 */
public final class SettingsObserver extends ContentObserver {

    private SettingsListener listener = null;

    public SettingsObserver(final Handler handler) {
        super(handler);
    }

    public final void setListener(final SettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        if (null != listener) {
            listener.onSettingsChanged();
        }
    }
}
