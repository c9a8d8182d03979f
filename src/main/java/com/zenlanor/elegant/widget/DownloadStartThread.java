/*
 * Begins or continues the theme download, saves the outcome into downloadInfo through
 * themeDownloader, and only then messages the activity handler, so the stored state is already
 * updated when the message arrives. activity.started chooses between resuming the existing
 * transfer by URL and directory and starting a new one with a fresh DownloadCallback.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.download.DownloadManager;

final class DownloadStartThread extends Thread {
    final BaseDetailsActivity activity;

    DownloadStartThread(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    @Override
    public final void run() {
        if (activity.started) {
            if (DownloadManager.resume(activity.themeInfo.audioUrl, activity.themeDir).success) {
                activity.downloadInfo.downloadState = "RUNNING";
                activity.themeDownloader.updateTheme(activity.downloadInfo);
                Message message = Message.obtain();
                // Success in either branch stores RUNNING and posts a message whose what stays at
                // its default 0.
                activity.handler.sendMessage(message);
            } else {
                // A failed resume records AMR and posts what code 3, while a failed fresh start
                // records PAUSE and posts 17.
                activity.downloadInfo.downloadState = "AMR";
                activity.themeDownloader.updateTheme(activity.downloadInfo);
                Message message = Message.obtain();
                message.what = 3;
                activity.handler.sendMessage(message);
            }
        } else {
            activity.getApplicationContext();
            if (DownloadManager.start(StoragePaths.appContext, activity.themeInfo.audioUrl, activity.themeDir, new DownloadCallback(activity, (byte)0)).success) {
                activity.downloadInfo.downloadState = "RUNNING";
                activity.themeDownloader.updateTheme(activity.downloadInfo);
                Message message = Message.obtain();
                activity.handler.sendMessage(message);
            } else {
                activity.downloadInfo.downloadState = "PAUSE";
                activity.themeDownloader.updateTheme(activity.downloadInfo);
                Message message1 = Message.obtain();
                message1.what = 17;
                activity.handler.sendMessage(message1);
            }
        }
    }
}
