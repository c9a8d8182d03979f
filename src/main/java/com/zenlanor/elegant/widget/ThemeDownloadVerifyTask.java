/*
 * Background thread that runs the progress-reporting download of the theme URL into resourcePath
 * and posts message 16 when it succeeds or 17 when it fails, leaving the stored theme record
 * untouched.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.download.FileDownloader;

final class ThemeDownloadVerifyTask extends Thread {
    final BaseDetailsActivity activity;

    ThemeDownloadVerifyTask(BaseDetailsActivity baseDetailsActivity) {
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
