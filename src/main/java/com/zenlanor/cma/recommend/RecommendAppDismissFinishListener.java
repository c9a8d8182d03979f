/*
 * Dismiss listener that finishes the recommendation activity whenever its dialog is dismissed,
 * whether by a button, back key or code.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

final class RecommendAppDismissFinishListener implements DialogInterface.OnDismissListener {
    final RecommendAppActivity activity;

    RecommendAppDismissFinishListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
