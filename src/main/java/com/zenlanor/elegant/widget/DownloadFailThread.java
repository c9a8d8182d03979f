/*
 * Runs after a failed download: marks the shared downloadInfo as PAUSE, saves it through
 * themeDownloader, then posts what code 4 with the error code boxed in obj for the activity's
 * handler.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.util.Logger;

final class DownloadFailThread extends Thread {
    final BaseDetailsActivity activity;
    private final int code;

    DownloadFailThread(BaseDetailsActivity detailsactivity, int i) {
        activity = detailsactivity;
        code = i;
    }

    @Override
    public final void run() {
        Logger.log("\u4E0B\u8F7D\u5931\u8D25");
        activity.downloadInfo.downloadState = "PAUSE";
        Logger.log("\u66F4\u65B0\u6570\u636E\u5E93");
        activity.themeDownloader.updateTheme(activity.downloadInfo);
        Message message = Message.obtain();
        message.what = 4;
        message.obj = Integer.valueOf(code);
        activity.handler.sendMessage(message);
    }
}
