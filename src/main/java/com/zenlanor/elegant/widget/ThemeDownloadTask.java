/*
 * Background thread that downloads the theme file and saves the theme record in every outcome
 * before posting to the activity handler. With detailsLoaded it uses the plain download and on
 * failure sets resourceFrom to AMR and posts 3; otherwise it downloads with progress callbacks and
 * on failure sets status 4 and posts 17. On success either way it posts a message whose what is
 * left at 0.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.FileDownloader;

final class ThemeDownloadTask extends Thread {
    final BaseDetailsActivity activity;

    ThemeDownloadTask(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    public final void run() {
        Message obtain;
        if (activity.detailsLoaded) {
            if (FileDownloader.download(activity.themeInfo.url, activity.resourcePath).success) {
                // Saved although nothing changed here, persisting whatever the activity set
                // earlier.
                ThemeDataStore.update(activity.getApplicationContext(), activity.themeInfo);
                obtain = Message.obtain();
                activity.handler.sendMessage(obtain);
                return;
            }
            activity.themeInfo.resourceFrom = "AMR";
            ThemeDataStore.update(activity.getApplicationContext(), activity.themeInfo);
            obtain = Message.obtain();
            obtain.what = 3;
            activity.handler.sendMessage(obtain);
            return;
        }
        activity.getApplicationContext();
        if (FileDownloader.download("theme", activity.themeInfo.url, activity.resourcePath, new DownloadProgressListener(activity)).success) {
            ThemeDataStore.update(activity.getApplicationContext(), activity.themeInfo);
            obtain = Message.obtain();
            activity.handler.sendMessage(obtain);
            return;
        }
        activity.themeInfo.status = 4;
        ThemeDataStore.update(activity.getApplicationContext(), activity.themeInfo);
        obtain = Message.obtain();
        obtain.what = 17;
        activity.handler.sendMessage(obtain);
    }
}
