/*
 * Themed two-button confirmation dialog whose title and message come from string resource ids and
 * whose buttons report to a ConfirmListener. The constructor inflates the layout, registers this
 * dialog as the click listener of both buttons and sizes the content to the screen width. Callers
 * then set the title, message and listener before showing it. A click dismisses the dialog first
 * and then forwards to onCancel or onConfirm; with no listener set, a click only dismisses.
 */
package com.zenlanor.elegant.theme.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.ResourceIds;
import com.zenlanor.elegant.util.ScreenUtils;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private TextView titleView;
    private LinearLayout container;
    private Activity activity;
    private TextView messageView;
    private ConfirmListener listener;

    public ConfirmDialog(Activity activity) {
        super(activity, ResourceIds.confirmDialogTheme);
        this.activity = activity;
        setContentView(LayoutRes.confirmDialog);
        container = (LinearLayout) findViewById(IdRes.dialogContainer);
        titleView = (TextView) findViewById(IdRes.dialogTitle);
        messageView = (TextView) findViewById(IdRes.dialogMessage);
        cancelButton = (Button) findViewById(IdRes.cancelButton);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(IdRes.confirmButton);
        confirmButton.setOnClickListener(this);
        // Content width is 608/720 of the screen width, so a 1080 px screen gives 912 px, and the
        // height is 912*160/608 = 240 px.
        int max = (ScreenUtils.getScreenWidth(this.activity) * 608) / 720;
        container.setLayoutParams(new LinearLayout.LayoutParams(max, (max * 160) / 608));
        // Button height scales the same way, 912*100/608 = 150 px, and the equal 1.0 weights give
        // both buttons the same share of their parent.
        int i = (max * 100) / 608;
        cancelButton
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i, 1.0f));
        confirmButton
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i, 1.0f));
    }

    public final void setMessage(int i) {
        if (messageView != null && i != 0) {
            messageView.setText(i);
        }
    }

    public final void setListener(ConfirmListener confirmListener) {
        listener = confirmListener;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Dismissing before the callback means the listener runs with the dialog already closed.
        dismiss();
        if (id == IdRes.cancelButton) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == IdRes.confirmButton && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public final void setTitle(int i) {
        if (titleView != null && i != 0) {
            titleView.setText(i);
        }
    }
}
