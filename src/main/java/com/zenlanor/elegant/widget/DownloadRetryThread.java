/*
 * Repeats the download start of DownloadResumeThread: a fresh DownloadManager.start of
 * themeInfo.audioUrl into themeDir with a new DownloadCallback, posting what code 16 on success
 * and 17 on failure, without updating the stored downloadInfo.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.download.DownloadManager;

final class DownloadRetryThread extends Thread {
    final BaseDetailsActivity activity;

    DownloadRetryThread(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    @Override
    public final void run() {
        activity.getApplicationContext();
        if (DownloadManager.start(StoragePaths.appContext, activity.themeInfo.audioUrl, activity.themeDir, new DownloadCallback(activity, (byte)0)).success) {
            Message message = Message.obtain();
            message.what = 16;
            activity.handler.sendMessage(message);
        } else {
            Message message1 = Message.obtain();
            message1.what = 17;
            activity.handler.sendMessage(message1);
        }
    }
}
