/*
 * Dismiss listener that ends the recommendation activity once the dialog it is attached to is
 * dismissed, by any route.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

final class RecommendAppDismissListener implements DialogInterface.OnDismissListener {
    final RecommendAppActivity activity;

    RecommendAppDismissListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
