/*
 * On click, builds a new ShareDialog from the activity's current wifiOnly and mobileAllowed flags,
 * stores it in the activity's resultHandler field, titles it and shows it.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

import com.zenlanor.elegant.R;

final class DialogClickListener implements View.OnClickListener {
    final BaseDetailsActivity activity;

    DialogClickListener(BaseDetailsActivity baseDetailsActivity) {
        activity = baseDetailsActivity;
    }

    public final void onClick(View view) {
        activity.resultHandler = new ShareDialog(activity, activity.wifiOnly, activity.mobileAllowed);
        activity.resultHandler.setTitle(R.string.E);
        activity.resultHandler.show();
    }
}
