/*
 * Forwards download events to a BaseDetailsActivity, acting only when the id string passed in
 * equals activity.themeId, so events of other downloads are dropped. Completion calls
 * finishDownload, start and error both pass their int to startBackgroundTask, and an error also
 * shows a failure toast.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.StringRes;

final class DownloadCallback extends com.zenlanor.elegant.download.DownloadListener {
    final BaseDetailsActivity activity;

    private DownloadCallback(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    DownloadCallback(BaseDetailsActivity detailsactivity, byte byte0) {
        this(detailsactivity);
    }

    @Override
    public final void onComplete(Object obj, String s) {
        if (TextUtils.equals(s, activity.themeId))
            activity.finishDownload(s);
    }

    @Override
    public final void onError(int i, String s) {
        if (TextUtils.equals(s, activity.themeId)) {
            activity.startBackgroundTask(i);
            ThemeManager.getInstance().showToast(StringRes.download_failed);
        }
    }

    @Override
    public final void onProgress(long l, long l1, long l2, String s) {
        if (TextUtils.equals(s, activity.themeId)) {
            // The first size goes to index 1 and the second to index 0, and what code 18 is posted
            // so the activity's handler picks them up.
            activity.downloadSizes[1] = l;
            activity.downloadSizes[0] = l1;
            Message message = Message.obtain();
            message.what = 18;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public final void onStarted(int i, String s) {
        if (TextUtils.equals(s, activity.themeId))
            activity.startBackgroundTask(i);
    }
}
