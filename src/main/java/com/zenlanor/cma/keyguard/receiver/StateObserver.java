/*
 * A content observer that calls onCallChanged on its ProfileListener for each change it is
 * registered for, using the given Handler. While no listener is set, changes are ignored.
 */
package com.zenlanor.cma.keyguard.receiver;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 内容变化时通知监听者
 */
public final class StateObserver extends ContentObserver {

    private ProfileListener listener = null;

    public StateObserver(final Handler handler) {
        super(handler);
    }

    public final void setListener(final ProfileListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        if (null != listener) {
            listener.onCallChanged();
        }
    }
}
