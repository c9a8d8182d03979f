/*
 * Reacts to download events for the update APK. It only acts on the task whose id is the MD5 hex
 * of the update URL, and passes events for other downloads to the base class untouched. Failures
 * and successes are logged to the analytics agent and shown in the download notification. Progress
 * updates the notification as a percentage. On success the downloaded file is renamed inside the
 * APK directory under the application's name.
 */
package com.zenlanor.cma.cache;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.download.core.DownLoadCallback;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class ApkDownloadCallback extends DownLoadCallback {
    final UpdateChecker owner;
    private final File apkFile;
    String taskId;

    ApkDownloadCallback(UpdateChecker checker, File file) {
        owner = checker;
        apkFile = file;
        // The id is computed from the same URL that UpdateOkListener hashes for startNotification,
        // so both refer to one notification.
        taskId = new Md5Hash(owner.updateInfo.url).getHash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int error, String taskId) {
        super.onError(error, taskId);
        if (taskId.equals(this.taskId)) {
            MobclickAgent.onEvent(owner.context, "desktop_settings_update_download_failue");
            DownLoadNotify.showDownloadFailed(taskId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onProgress(long current, long total, String taskId) {
        super.onProgress(current, total, taskId);
        if (taskId.equals(this.taskId)) {

            // Converts byte counts to a whole percentage: for example, 2500 of 10000 gives 250000
            // / 10000 = 25.
            DownLoadNotify.updateProgress(taskId, (int) (current * 100 / total));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(Object response, String taskId) {
        File file = (File) response;
        super.onSuccess(file, taskId);
        if (taskId.equals(this.taskId)) {
            MobclickAgent.onEvent(owner.context, "desktop_settings_update_download_success");
            // The target is the APK directory joined with the application name plus ".apk", so
            // each update download lands under one fixed file name.
            File newFile = new File(apkFile.toString(),
                    owner.context.getResources().getString(R.string.application_name) +
                    ".apk");
            file.renameTo(newFile);
            DownLoadNotify.showDownloadSuccess(taskId, newFile);
        }
    }
}
