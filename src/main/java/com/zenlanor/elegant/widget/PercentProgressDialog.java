/*
 * Dialog showing a message, an optional hint and an arrow that bobs while the dialog is on screen.
 * The constructor sets defaults (max 100, progress -1, a %1d%% format, whole-number percents),
 * onCreate builds the views and a ProgressDialogHandler, onStart restarts the arrow and may queue
 * message 0 on that handler, and onStop stops it.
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

import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;

import java.text.NumberFormat;

public final class PercentProgressDialog extends AlertDialog {
    ImageView arrowView;
    private Context context;
    private Handler handler;
    private boolean indeterminate;
    TextView hintView;
    private CharSequence message;
    int max;
    private NumberFormat percentFormatter;
    private boolean showing;
    int progress;
    String progressFormat;
    private TextView titleView;

    public PercentProgressDialog(Context context1) {
        super(context1);
        max = 100;
        progress = -1;
        indeterminate = false;
        // Window features must be requested before any content is set, and onCreate sets the
        // content later.
        getWindow().requestFeature(1);
        context = context1;
        progressFormat = "%1d%%";
        percentFormatter = NumberFormat.getPercentInstance();
        // With no fraction digits a value such as 0.256 formats as a whole percent, 26% in an
        // English locale.
        percentFormatter.setMaximumFractionDigits(0);
    }

    // Lets the arrow bob up and down endlessly
    private void startArrowAnimation() {
        int ai[] = new int[2];
        arrowView.getLocationOnScreen(ai);
        // The arrow moves up by a quarter of its own height over 600 ms, then reverse repeat
        // brings it back, without end.
        TranslateAnimation translateanimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -0.25F);
        translateanimation.setDuration(600L);
        translateanimation.setInterpolator(new DecelerateInterpolator());
        translateanimation.setRepeatMode(2);
        translateanimation.setRepeatCount(-1);
        arrowView.startAnimation(translateanimation);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        window.setBackgroundDrawableResource(0x106000d);
        window.setContentView(LayoutRes.dialog_download_progress);
        handler = new ProgressDialogHandler(this);
        arrowView = (ImageView)window.findViewById(IdRes.progress_arrow);
        titleView = (TextView)window.findViewById(IdRes.progress_message);
        hintView = (TextView)window.findViewById(IdRes.progress_hint);
        titleView.setText(message);
        indeterminate = indeterminate;
        // The hint shows only in indeterminate mode; since the constructor sets that false it is
        // hidden but keeps its space.
        hintView.setVisibility(indeterminate ? 0 : 4);
        setOnDismissListener(new DialogDismissListener(this));
        startArrowAnimation();
    }

    @Override
    public final void onStart() {
        super.onStart();
        startArrowAnimation();
        showing = true;
        // handler is null until onCreate; hasMessages stops a duplicate message 0, and nothing is
        // queued while progress is still 0 or the initial -1.
        if (handler != null && !handler.hasMessages(0) && progress > 0)
            handler.sendEmptyMessage(0);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        showing = false;
        arrowView.clearAnimation();
    }

    @Override
    public final void setMessage(CharSequence charsequence) {
        message = charsequence;
        // While not showing only the field changes; onCreate copies it into titleView.
        if (showing)
            titleView.setText(charsequence);
    }
}
