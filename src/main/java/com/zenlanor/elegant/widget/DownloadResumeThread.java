/*
 * Starts a new download of themeInfo.audioUrl into themeDir with a fresh DownloadCallback bound to
 * the activity, then tells the activity handler the outcome: what code 16 when
 * DownloadManager.start reports success, 17 otherwise. The stored downloadInfo is left untouched.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.download.DownloadManager;

final class DownloadResumeThread extends Thread {
    final BaseDetailsActivity activity;

    DownloadResumeThread(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    @Override
    public final void run() {
        activity.getApplicationContext();
        if (DownloadManager.start(StoragePaths.appContext, activity.themeInfo.audioUrl, activity.themeDir, new DownloadCallback(activity, (byte)0)).success) {
            Message message = Message.obtain();
            message.what = 16;
            activity.handler.sendMessage(message);
            return;
        } else {
            Message message1 = Message.obtain();
            message1.what = 17;
            activity.handler.sendMessage(message1);
            return;
        }
    }
}
