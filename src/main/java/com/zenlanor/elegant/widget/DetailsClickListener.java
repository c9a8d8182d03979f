/*
 * Handles taps on a theme details screen's main button by reading fields shared with
 * BaseDetailsActivity and choosing one action: an already-applied toast, applying a ready theme, a
 * no-network toast, starting a download or resuming one.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.util.BitmapUtils;
import com.zenlanor.elegant.stats.Analytics;

final class DetailsClickListener implements View.OnClickListener {
    final BaseDetailsActivity activity;

    private DetailsClickListener(BaseDetailsActivity detailsactivity) {
        activity = detailsactivity;
    }

    DetailsClickListener(BaseDetailsActivity detailsactivity, byte byte0) {
        this(detailsactivity);
    }

    @Override
    public final void onClick(View view) {
        // Ignore clicks that come too soon after the previous one or while busy
        if (System.currentTimeMillis() - activity.lastTime >= activity.elapsed && !activity.busy) {
            // Order matters: an in-use theme only gets the toast, and APPLY is checked before any
            // network test, so the apply path needs no connection check.
            if (activity.inUse) {
                ThemeManager.getInstance().showToast(StringRes.theme_already_applied);
            } else
            if (activity.downloadItem.getState() == DownloadState.APPLY) {
                activity.onDownloadReady();
            } else
            if (activity.downloadItem.getState() != DownloadState.DOWNLOADING) {
                if (!BitmapUtils.isNetworkConnected(activity.getApplicationContext())) {
                    ThemeManager.getInstance().showToast(StringRes.network_unavailable);
                } else
                if (!activity.downloading) {
                    Analytics.track("elegant_theme_download_begin");
                    activity.lastTime = System.currentTimeMillis();
                    activity.startDownload();
                } else {
                    activity.lastTime = System.currentTimeMillis();
                    activity.resumeDownload();
                }
            }
        }
    }
}
