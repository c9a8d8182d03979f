/*
 * Dialog click handler that finishes whichever Activity it was given, for any button; it is not
 * tied to the recommendation screen.
 */
package com.zenlanor.cma.recommend;

import android.app.Activity;
import android.content.DialogInterface;

final class RecommendAppCloseListener implements DialogInterface.OnClickListener {
    final Activity activity;

    RecommendAppCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
