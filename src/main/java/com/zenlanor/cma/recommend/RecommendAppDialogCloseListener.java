/*
 * Dialog click handler bound to the recommendation activity that finishes it on any press,
 * ignoring both the dialog and the button index.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

final class RecommendAppDialogCloseListener implements DialogInterface.OnClickListener {
    final RecommendAppActivity activity;

    RecommendAppDialogCloseListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
