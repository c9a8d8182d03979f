/*
 * Receives download callbacks and acts only when the key matches the activity's localPath, so
 * callbacks for other keys are ignored. Progress is stored in progressSizes and announced with
 * message 18; both error callbacks go to downloadAsync, the notifying one also showing a toast,
 * and completion passes the key to saveTheme.
 */
package com.zenlanor.elegant.widget;

import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.download.DownloadCallback;

final class DownloadProgressListener extends DownloadCallback {
    final BaseDetailsActivity activity;

    DownloadProgressListener(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    @Override
    public final void onProgress(long total, long loaded, long speed, String key) {
        if (TextUtils.equals(key, activity.localPath)) {
            activity.progressSizes[1] = total;
            activity.progressSizes[0] = loaded;
            Message message = Message.obtain();
            message.what = 18;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public final void onErrorNotify(int error, String key) {
        if (TextUtils.equals(key, activity.localPath)) {
            activity.downloadAsync(error);
            DataManager.getInstance().showToast(R.string.N);
        }
    }

    @Override
    public final void onComplete(Object file, String key) {
        if (TextUtils.equals(key, activity.localPath)) {
            activity.saveTheme(key);
        }
    }

    @Override
    public final void onError(int error, String key) {
        if (TextUtils.equals(key, activity.localPath)) {
            activity.downloadAsync(error);
        }
    }
}
