/*
 * Dialog click handler that passes the activity's apkPath, with the application context, to
 * DeviceUtils.installApk and then finishes the activity, whatever button index arrives.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

import com.zenlanor.cma.DeviceUtils;

/**
 * Installs the APK already stored at apkPath, then closes the activity.
 */
final class RecommendAppCancelListener implements DialogInterface.OnClickListener {
    final RecommendAppActivity activity;

    RecommendAppCancelListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceUtils.installApk(activity.getApplicationContext(), activity.apkPath);

        activity.finish();
    }
}
