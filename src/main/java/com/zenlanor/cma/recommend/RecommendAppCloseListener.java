package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

/**
 * Closes the activity without any further action.
 */
final class RecommendAppCloseListener implements DialogInterface.OnClickListener {
    final RecommendAppActivity activity;

    RecommendAppCloseListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
