/*
 * A content observer that runs on the given Handler and calls onMmsChanged on its listener for
 * each change it is registered for. Nothing happens while no listener is set.
 */
package com.zenlanor.cma.keyguard.receiver;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 设置观察者
 */
public final class ModeObserver extends ContentObserver {

    private ModeListener listener = null;

    public ModeObserver(final Handler handler) {
        super(handler);
    }

    public final void setListener(final ModeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        if (null != listener) {
            listener.onMmsChanged();
        }
    }
}
