package com.zenlanor.elegant.widget;

import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.download.DownloadCallback;

/**
 * Download callback that forwards events to the details activity. Events whose path differs from
 * the activity's localPath are ignored, so other downloads do not move this screen.
 */
final class DownloadProgressListener extends DownloadCallback {
    final BaseDetailsActivity activity;

    private DownloadProgressListener(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    DownloadProgressListener(BaseDetailsActivity baseDetailsActivity, byte b) {
        this(baseDetailsActivity);
    }

    @Override
    public final void onProgress(long j, long j2, long j3, String str) {
        if (TextUtils.equals(str, activity.localPath)) {
            // progressSizes holds the total at index 1 and the loaded size at index 0; message 18
            // redraws the bar from them.
            activity.progressSizes[1] = j;
            activity.progressSizes[0] = j2;
            Message obtain = Message.obtain();
            obtain.what = 18;
            activity.handler.sendMessage(obtain);
        }
    }

    @Override
    public final void onErrorNotify(int i, String str) {
        if (TextUtils.equals(str, activity.localPath)) {
            // Errors and error notifications both go to downloadAsync with their code; only the
            // notify variant also shows a toast.
            activity.downloadAsync(i);
            DataManager.getInstance().showToast(R.string.N);
        }
    }

    @Override
    public final void onComplete(Object obj, String str) {
        if (TextUtils.equals(str, activity.localPath)) {
            activity.saveTheme(str);
        }
    }

    @Override
    public final void onError(int i, String str) {
        if (TextUtils.equals(str, activity.localPath)) {
            activity.downloadAsync(i);
        }
    }
}
