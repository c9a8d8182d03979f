/*
 * Two-button dialog with a title and message, sized from the screen width, that dismisses itself
 * on either button and reports which one was tapped to an optional OptionsDialogCallback. setTitle
 * and setMessageResource ignore a zero resource id, leaving the layout's text in place. The
 * callback can be set at any time before a click; without one, a click only dismisses.
 */
package com.zenlanor.elegant.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.util.ScreenUtils;

public final class OptionsDialog extends Dialog implements View.OnClickListener {
    private Button negativeButton;
    private Button positiveButton;
    private LinearLayout container;
    private Activity activity;
    private OptionsDialogCallback callback;
    private TextView messageView;
    private TextView titleView;

    public OptionsDialog(Activity activity) {
        super(activity, R.style.a);
        this.activity = activity;
        setContentView(R.layout.k);
        container = (LinearLayout) findViewById(R.id.bk);
        titleView = (TextView) findViewById(R.id.C);
        messageView = (TextView) findViewById(R.id.B);
        positiveButton = (Button) findViewById(R.id.h);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.al);
        negativeButton.setOnClickListener(this);
        // sizes are scaled from a 720 pixel wide layout
        int a = ScreenUtils.getScreenWidth(this.activity) * 608 / 720;
        int i = (a * 160) / 608;
        container.setLayoutParams(new LinearLayout.LayoutParams(a, i));
        int i2 = (a * 100) / 608;
        // A weight of 1 on both buttons splits the row equally.
        positiveButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i2, 1.0f));
        negativeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, i2, 1.0f));
    }

    public final void setTitle(int i) {
        if (titleView != null && i != 0) {
            titleView.setText(i);
        }
    }

    public final void setMessageResource(int i) {
        if (messageView != null && i != 0) {
            messageView.setText(i);
        }
    }

    public final void setCallback(OptionsDialogCallback optionsDialogCallback) {
        callback = optionsDialogCallback;
    }

    public final void onClick(View view) {
        // The buttons are told apart by view id, since this dialog listens to both.
        int id = view.getId();
        dismiss();
        if (id == R.id.h) {
            if (callback != null) {
                callback.onPositiveClick();
            }
        } else if (id == R.id.al && callback != null) {
            callback.onNegativeClick();
        }
        dismiss();
    }
}
