/*
 * Copies the list on the calling thread and posts the copy, so later changes to apps do not reach
 * the launcher while it binds. Nothing is posted when callbacks is null, and the handler decides
 * which thread runs the binding.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/** Posts the all-apps list loaded so far to the launcher. */
final class AllAppsBinder {
    void bind(Context context, Handler handler, ArrayList<AppInfo> apps, final Callbacks callbacks,
            boolean firstBind) {
        if (callbacks == null) {
            return;
        }
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>(apps);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.bindAllApplications(list);
            }
        });
    }
}
