package com.zenlanor.elegant.widget;

import android.view.View;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.stats.Analytics;

/**
 * Download button handler. While installing it shows a toast, in RETRY it reloads data, in the
 * downloaded state (DOWNLOADING) it applies the theme, and in BUSY it does nothing. Otherwise it
 * either installs or starts the download.
 */
final class DownloadClickListener implements View.OnClickListener {
    final BaseDetailsActivity activity;

    DownloadClickListener(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    public final void onClick(View view) {
        // ignores clicks that come too soon after the last one
        if (System.currentTimeMillis() - activity.startTime >= activity.endTime && !activity.busy) {
            if (activity.installing) {
                DataManager.getInstance().showToast(R.string.z);
            } else if (activity.downloadBar.state == DownloadState.RETRY) {
                activity.initData();
            } else if (activity.downloadBar.state == DownloadState.DOWNLOADING) {
                // A downloaded theme is applied the way the store's grid applies it.
                ConnectivityUtil.openTheme(activity, activity.themeInfo);
            } else if (activity.downloadBar.state != DownloadState.BUSY) {
                // Neither install nor download starts while ConnectivityUtil reports that
                // downloads are unavailable.
                if (!ConnectivityUtil.canDownload()) {
                    DataManager.getInstance().showToast(R.string.D);
                } else if (activity.downloading) {
                    // startTime is set only when an action actually starts, which begins the
                    // endTime cool-down.
                    activity.startTime = System.currentTimeMillis();
                    activity.startInstall();
                } else {
                    Analytics.logEvent("elegant_theme_download_begin");
                    activity.startTime = System.currentTimeMillis();
                    activity.applyTheme();
                }
            }
        }
    }
}
