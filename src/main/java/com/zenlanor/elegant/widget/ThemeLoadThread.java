/*
 * Stores a new record built by activity.buildDownloadInfo through themeDownloader, only when the
 * activity holds no downloadInfo yet.
 */
package com.zenlanor.elegant.widget;

final class ThemeLoadThread extends Thread {
    final BaseDetailsActivity activity;

    ThemeLoadThread(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    @Override
    public final void run() {
        if (activity.downloadInfo == null)
            activity.themeDownloader.insertTheme(activity.buildDownloadInfo());
    }
}
