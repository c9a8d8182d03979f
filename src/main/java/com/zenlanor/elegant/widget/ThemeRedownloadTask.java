/*
 * Background thread that downloads the activity's theme from themeInfo.url into resourcePath,
 * passing a new DownloadProgressListener for the activity. It then posts a message to the
 * activity's handler whose what is 16 on success and 17 otherwise.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.download.FileDownloader;

/**
 * Downloads the theme again after a failure, with progress: 16 on success and 17 on failure.
 */
final class ThemeRedownloadTask extends Thread {
    final BaseDetailsActivity activity;

    ThemeRedownloadTask(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    public final void run() {
        // sendMessage hands the message to the handler's thread, so the result is handled there
        // and not on this download thread.
        Message message = Message.obtain();
        message.what = FileDownloader.download("theme", activity.themeInfo.url, activity.resourcePath,
                new DownloadProgressListener(activity)).success ? 16 : 17;
        activity.handler.sendMessage(message);
    }
}
