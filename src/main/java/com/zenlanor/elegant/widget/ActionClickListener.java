/*
 * Forwards each click on the view it is set on to the activity's initAdapter, using the activity
 * passed at construction.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final BaseDetailsActivity activity;

    ActionClickListener(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    public final void onClick(View view) {
        activity.initAdapter();
    }
}
