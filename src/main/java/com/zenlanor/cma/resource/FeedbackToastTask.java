/*
 * Shows a long developer-contact toast through ToastUtil on the stored LauncherApplication.
 * ThemeResourceLoader posts it to the main looper when a development build finds no theme info
 * file.
 */
package com.zenlanor.cma.resource;

import android.widget.Toast;

import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.LauncherApplication;

final class FeedbackToastTask implements Runnable {
    final ThemeResourceLoader owner;
    private final LauncherApplication app;

    FeedbackToastTask(ThemeResourceLoader owner, LauncherApplication launcher) {
        this.owner = owner;
        this.app = launcher;
    }

    @Override
    public final void run() {
        ToastUtil.show(app, " if show this toast , please tell me：developer@mail.example, tel: 555-0100", Toast.LENGTH_LONG);
    }
}
