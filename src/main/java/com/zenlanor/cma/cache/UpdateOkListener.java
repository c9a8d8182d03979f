/*
 * Handles the update dialog's confirm button by downloading the new APK. It checks external
 * storage, network, the target directory and whether the URL is already downloading, in that
 * order, and stops with a toast at the first check that fails. Only after all checks pass does it
 * open the progress notification under the URL's MD5 id and hand the URL, directory and an
 * ApkDownloadCallback to DownloadManager.
 */
package com.zenlanor.cma.cache;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.cma.download.core.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

final class UpdateOkListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    UpdateOkListener(UpdateChecker checker) {
        this.owner = checker;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (owner.context instanceof DesktopSettings) {
            MobclickAgent.onEvent(owner.context, "desktop_settings_update_ok");
        }

        if (!DeviceUtils.isExternalStorageMounted()) {
            Toast.makeText(owner.context, R.string.SdCard_Notexisting, Toast.LENGTH_LONG).show();
            return;
        }

        if (!DeviceUtils.isNetworkConnected(owner.context)) {
            Toast.makeText(owner.context, R.string.str_recommend_net_error, Toast.LENGTH_LONG).show();
            return;
        }
        // The download directory is PicwallConstants.apkDir under the external storage root.
        File apkFile = new File(Environment.getExternalStorageDirectory() + File.separator
                + PicwallConstants.apkDir);
        // An existing directory skips mkdirs. A failed mkdirs reuses the missing-storage message.
        if (!apkFile.exists() && !apkFile.mkdirs()) {
            Toast.makeText(owner.context, R.string.SdCard_Notexisting, Toast.LENGTH_LONG).show();
            return;
        }
        // A repeated tap while the same URL is still downloading only shows a toast and starts
        // nothing new.
        if (DownloadManager.isDownloading(owner.updateInfo.url)) {
            Toast.makeText(owner.context, R.string.str_download_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        // The notification is opened before the download starts, under the same MD5 id that
        // ApkDownloadCallback compares, so its progress and result calls refer to this
        // notification.
        DownLoadNotify.startNotification(owner.context, new Md5Hash(owner.updateInfo.url).getHash());
        MobclickAgent.onEvent(owner.context, "desktop_settings_update_download_start");
        DownloadManager.startDownload(owner.context, owner.updateInfo.url, apkFile.toString(),
                new ApkDownloadCallback(owner, apkFile));
    }
}
