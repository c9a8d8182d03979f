/*
 * Runs on its looper's thread and turns numbered messages, such as those the tasks in this package
 * post to activity.handler, into updates of a details activity's download bar, its busy,
 * downloading and installing flags, and analytics events. It reaches the activity only through a
 * weak reference, so a message that arrives after the activity has been collected does nothing.
 * Each case reads fields the sender wrote before posting, such as progressSizes for message 18 or
 * wifiOnly and mobileAllowed for message 19.
 */
package com.zenlanor.elegant.widget;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.elegant.R;

import java.lang.ref.WeakReference;
import com.zenlanor.elegant.stats.Analytics;

public final class DetailsMessageHandler extends Handler {
    /**
     * Weak so that queued messages do not keep a finished activity in memory.
     */
    private WeakReference<BaseDetailsActivity> activityRef;

    public DetailsMessageHandler(BaseDetailsActivity baseDetailsActivity) {
        activityRef = new WeakReference(baseDetailsActivity);
    }

    public final void handleMessage(final Message message) {
        if ((message != null || this.activityRef != null) && this.activityRef.get() != null) {
            BaseDetailsActivity baseDetailsActivity = this.activityRef.get();
            switch (message.what) {
                case 3:
                    baseDetailsActivity.downloadBar.showDownloading();
                    baseDetailsActivity.busy = false;
                    Analytics.logEvent("elegant_theme_download_end");
                    // Reports the download to the server with parameters built from the theme id,
                    // after the bar and busy flag have already been updated.
                    Analytics.request("http://api.themes.example/client/theme/download.do?", baseDetailsActivity.buildParams(baseDetailsActivity.themeInfo.themeId));
                    return;
                case 4:
                    baseDetailsActivity.downloadBar.showComplete();
                    baseDetailsActivity.busy = false;
                    baseDetailsActivity.downloading = false;
                    // The shared params map is cleared first so entries from an earlier event do
                    // not end up in this failure report.
                    baseDetailsActivity.params.clear();
                    baseDetailsActivity.params.put("android_version", Build.VERSION.RELEASE);
                    baseDetailsActivity.params.put("network_mode", Analytics.getNetworkType(baseDetailsActivity));
                    // ThemeDownloadFailTask puts the error code in obj; without one the report
                    // says n/a.
                    baseDetailsActivity.params.put("error_info", message.obj == null ? "n/a" : message.obj.toString());
                    Analytics.logEvent("elegant_theme_download_failure", baseDetailsActivity.params);
                    return;
                case 5:
                    baseDetailsActivity.restartDownload();
                    return;
                case 7:
                    baseDetailsActivity.downloadBar.showDownloading();
                    baseDetailsActivity.downloading = true;
                    return;
                case 8:
                    baseDetailsActivity.downloadBar.showPaused();
                    baseDetailsActivity.installing = true;
                    return;
                case 9:
                    DownLoadItemBottom downLoadItemBottom = baseDetailsActivity.downloadBar;
                    // Sets the waiting text directly and records WAITING in state, which click
                    // handling reads later.
                    downLoadItemBottom.textView.setText(R.string.J);
                    downLoadItemBottom.state = DownloadState.WAITING;
                    return;
                case 16:
                    baseDetailsActivity.busy = false;
                    return;
                case 17:
                    baseDetailsActivity.downloadBar.showComplete();
                    baseDetailsActivity.busy = false;
                    return;
                case 18:
                    DownLoadItemBottom progressBar = baseDetailsActivity.downloadBar;
                    // progressSizes holds loaded at index 0 and total at index 1, as
                    // DownloadProgressListener.onProgress writes them.
                    long total = baseDetailsActivity.progressSizes[1];
                    long loaded = baseDetailsActivity.progressSizes[0];
                    // Skips the update while the total is unknown or zero, which also keeps the
                    // division from failing.
                    if (total > 0L) {
                        // Example: 300 of 1200 bytes gives 30; loaded beyond total would exceed
                        // 100 and is capped below.
                        int percent = (int) (loaded * 100L / total);
                        if (percent > 100) {
                            percent = 100;
                        }
                        // Example: with progressHeight 200 at 30 percent, the view is lifted by
                        // 140 pixels; at 100 percent it sits at 0.
                        if (progressBar.progressEnabled) {
                            progressBar.progressView.setVisibility(View.VISIBLE);
                            // shifts the progress view by the part still to be loaded
                            ViewHelper.setTranslationY(progressBar.progressView, -progressBar.progressHeight * (100 - percent) / 100);
                        }
                        progressBar.textView.setText(percent + "%");
                    }
                    return;
                case 19:
                    baseDetailsActivity.downloadBar.updateSecondary(baseDetailsActivity.wifiOnly, baseDetailsActivity.mobileAllowed);
                    return;
                default:
                    return;
            }
        }
    }
}
