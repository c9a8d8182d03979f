/*
 * Dialog click handler for the download screen that installs the file at localApkPath through
 * DeviceUtils.installApk with the application context, then finishes the activity for any button.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

import com.zenlanor.cma.DeviceUtils;

final class RecommendDownloadCloseListener implements DialogInterface.OnClickListener {
    final RecommendDownloadActivity activity;

    RecommendDownloadCloseListener(RecommendDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        DeviceUtils.installApk(activity.getApplicationContext(), activity.localApkPath);

        activity.finish();
    }
}
