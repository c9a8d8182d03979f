/*
 * Background thread that downloads the theme URL into resourcePath, reporting progress through a
 * DownloadProgressListener, then posts message 16 to the activity handler on success or 17 on
 * failure. It changes no stored theme data.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.download.FileDownloader;

final class ThemeDownloadCheckTask extends Thread {
    final BaseDetailsActivity activity;

    ThemeDownloadCheckTask(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    public final void run() {
        activity.getApplicationContext();
        if (FileDownloader.download("theme", activity.themeInfo.url, activity.resourcePath, new DownloadProgressListener(activity)).success) {
            Message message = Message.obtain();
            message.what = 16;
            activity.handler.sendMessage(message);
            return;
        }
        Message message = Message.obtain();
        message.what = 17;
        activity.handler.sendMessage(message);
    }
}
