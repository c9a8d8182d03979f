/*
 * Decides which handler code to post from the stored record and the files on disk, checked in a
 * fixed priority. An installed flag of "1" wins with code 8; next an existing audio file gives 7
 * and records AMR; otherwise the stored state maps RUNNING to 5, PAUSE to 6 and anything else to
 * 7.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.util.Logger;
import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;
import java.util.ArrayList;

/**
 * Restores the stored download state of the current theme and tells the activity which screen to show.
 */
final class DownloadStateThread extends Thread {
    final BaseDetailsActivity activity;

    DownloadStateThread(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    @Override
    public final void run() {
        new ArrayList();
        java.util.ArrayList arraylist = activity.themeDownloader.findByThemeId(activity.themeInfo.themeId);
        // Only the first match is used; a null or empty result leaves whatever downloadInfo the
        // activity already held.
        if (arraylist != null && arraylist.size() > 0)
            activity.downloadInfo = (ThemeModel)arraylist.get(0);
        if (activity.downloadInfo != null && "1".equals(activity.downloadInfo.installed)) {
            Message message1 = Message.obtain();
            message1.what = 8;
            activity.handler.sendMessage(message1);
        } else
        if ((new File((new StringBuilder(String.valueOf(StoragePaths.getThemeResourcesDir()))).append(File.separator).append(activity.themeInfo.themeId).append(File.separator).append(new Md5Hash(activity.themeInfo.audioUrl).getHash()).append(".amr").toString())).exists()) {
            // Code 7 goes out even with no record; AMR is saved only when a record exists.
            if (activity.downloadInfo != null) {
                activity.downloadInfo.downloadState = "AMR";
                activity.themeDownloader.updateTheme(activity.downloadInfo);
            }
            Message message = Message.obtain();
            message.what = 7;
            activity.handler.sendMessage(message);
        } else
        if (activity.downloadInfo != null) {
            Message message;
            if ("RUNNING".equals(activity.downloadInfo.downloadState)) {
                Logger.log("\u4E0B\u8F7D\u4E2D,\u6062\u590D\u4E0B\u8F7D\u754C\u9762");
                message = Message.obtain();
                message.what = 5;
                activity.handler.sendMessage(message);
            } else
            if ("PAUSE".equals(activity.downloadInfo.downloadState)) {
                Logger.log("\u6682\u505C\u4E2D,\u6062\u590D\u4E0B\u8F7D\u754C\u9762");
                message = Message.obtain();
                message.what = 6;
                activity.handler.sendMessage(message);
            } else {
                message = Message.obtain();
                message.what = 7;
                activity.handler.sendMessage(message);
            }
        }
    }
}
