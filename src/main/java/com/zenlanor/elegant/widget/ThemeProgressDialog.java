/*
 * AlertDialog showing a title, a percent label and an arrow that bounces endlessly while the
 * dialog is visible. Views exist only after onCreate, so setMessage before showing just stores the
 * text, which onCreate then applies. The label is redrawn by a ProgressHandler that reads max,
 * progress and progressFormat from this dialog, and the bounce restarts in onStart and stops in
 * onStop and on dismiss.
 */
package com.zenlanor.elegant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.R;

import java.text.NumberFormat;

public final class ThemeProgressDialog extends AlertDialog {
    ImageView arrowImage;
    private Context context;
    private CharSequence message;
    int max = 100;
    private Handler handler;
    TextView percentView;
    String progressFormat;
    /**
     * -1 means no progress yet; onStart asks for a label update only when progress is above 0.
     */
    int progress = -1;
    private NumberFormat percentFormat;
    private boolean shown;
    private boolean indeterminate = false;
    private TextView titleView;

    public ThemeProgressDialog(Context context) {
        super(context);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before content is set.
        getWindow().requestFeature(1);
        this.context = context;
        // Formats an integer followed by a percent sign, so 45 becomes 45%.
        progressFormat = "%1d%%";
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.j);
        handler = new ProgressHandler(this);
        arrowImage = (ImageView) window.findViewById(R.id.w);
        titleView = (TextView) window.findViewById(R.id.x);
        percentView = (TextView) window.findViewById(R.id.y);
        titleView.setText(message);
        this.indeterminate = this.indeterminate;
        percentView.setVisibility(this.indeterminate ? 0 : 4);
        setOnDismissListener(new DialogDismissListener(this));
        startBounce();
    }

    public final void onStart() {
        super.onStart();
        startBounce();
        shown = true;
        // Skips posting when an update is already queued, so repeated starts do not stack
        // messages.
        if (handler != null && !handler.hasMessages(0)) {
            if (progress > 0) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    protected final void onStop() {
        super.onStop();
        shown = false;
        arrowImage.clearAnimation();
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
        if (shown) {
            titleView.setText(message);
        }
    }

    private void startBounce() {
        int[] iArr = new int[2];
        arrowImage.getLocationOnScreen(iArr);
        // moves the arrow up by a quarter of its height and back, endlessly
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -0.25f);
        translateAnimation.setDuration(600);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        // Mode 2 is REVERSE and count -1 is INFINITE, so each 600 ms move up is followed by the
        // move back.
        translateAnimation.setRepeatMode(2);
        translateAnimation.setRepeatCount(-1);
        arrowImage.startAnimation(translateAnimation);
    }
}
