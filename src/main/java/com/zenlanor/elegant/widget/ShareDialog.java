/*
 * Dialog with a single share button, enabled only when sharingAllowed is true. A click dismisses
 * the dialog and then calls the activity's share. The activity is held for that click, and the
 * dialog lives only as long as the activity it is created with.
 */
package com.zenlanor.elegant.widget;

import android.app.Dialog;
import android.view.View;

import com.zenlanor.elegant.R;

/**
 * The details screen's share dialog: one button shares the theme to Facebook, shown only when
 * sharing is possible.
 */
public final class ShareDialog extends Dialog implements View.OnClickListener {
    private final BaseDetailsActivity activity;

    public ShareDialog(BaseDetailsActivity activity, boolean shareDialogAvailable, boolean sharingAllowed) {
        super(activity, R.style.a);
        this.activity = activity;
        setContentView(R.layout.share_dialog);
        View share = findViewById(R.id.share_facebook);
        share.setEnabled(sharingAllowed);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before share runs, so it is already gone whatever share opens next.
        dismiss();
        activity.share();
    }
}
