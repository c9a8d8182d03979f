/*
 * Run for a tapped drawer app: it starts the intent that getLaunchIntent builds, then refreshes
 * the tapped view through refreshIconView.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * A tapped drawer app: it is started and loses its "new" mark.
 */
final class ShowAppTask implements Runnable {
    final AppsCustomizePagedView pagedView;
    private final AppInfo appInfo;
    private final View view;

    ShowAppTask(AppsCustomizePagedView pagedView, AppInfo appInfo, View view) {
        this.pagedView = pagedView;
        this.appInfo = appInfo;
        this.view = view;
    }

    @Override
    public final void run() {
        pagedView.launcher.launchIntent(AppsCustomizePagedView.getLaunchIntent(appInfo), appInfo);
        pagedView.refreshIconView(view, appInfo);
    }
}
