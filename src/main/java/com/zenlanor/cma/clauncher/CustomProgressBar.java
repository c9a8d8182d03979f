/*
 * Pairs a spinner with a text line, both found by id once inflation is done; callers switch the
 * spinner on and off and set the message, while max, progress and formatText hold the values the
 * progress text is built from.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message (R.layout.custom_progressbar); ProgressHandler writes the progress
 * into the text through formatText.
 */
public class CustomProgressBar extends LinearLayout {
    int max = 100;
    int progress;
    String formatText;
    TextView textView;
    private ProgressBar spinner;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner = (ProgressBar) findViewById(R.id.pb_spinner);
        // setMessage and setSpinning rely on these lookups, so they may only be called after
        // inflation.
        textView = (TextView) findViewById(R.id.pb_text);
    }

    public final void setMessage(int resId) {
        textView.setText(resId);
    }

    public final void setSpinning(boolean spinning) {
        // INVISIBLE rather than GONE keeps the spinner's space, so the text doesn't shift.
        spinner.setVisibility(spinning ? View.VISIBLE : View.INVISIBLE);
    }
}
