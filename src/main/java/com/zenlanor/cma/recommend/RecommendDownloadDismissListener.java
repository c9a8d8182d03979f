/*
 * Dismiss listener that finishes the download activity whenever its dialog goes away, whether by a
 * button, back key or code.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

final class RecommendDownloadDismissListener implements DialogInterface.OnDismissListener {
    final RecommendDownloadActivity activity;

    RecommendDownloadDismissListener(RecommendDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
