/*
 * Bottom bar of the details screen that shows the download state. setup binds the icon, text and
 * action views, attaches the click listeners and computes the progress width; the show* methods
 * then switch text, visibility and clickability and record a DownloadState. setupSecondary binds a
 * secondary button whose visibility follows the wifiOnly and mobileAllowed flags. setup has to run
 * before any show* call, because those read the views and context it stores.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.util.ScreenUtils;

public class DownLoadItemBottom extends RelativeLayout {

    ImageView iconView;
    TextView textView;
    Context context;
    ImageView actionIcon;

    /**
     * Starts as INSTALL, which setupSecondary checks before deciding the secondary button's
     * visibility.
     */
    DownloadState state = DownloadState.INSTALL;
    int progressWidth;
    /** The progress overlay the details handler moves, when the bar has one. */
    boolean progressEnabled = false;
    View progressView;
    int progressHeight;

    boolean enabled;

    private ImageView secondaryButton;

    public DownLoadItemBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownLoadItemBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownLoadItemBottom(Context context) {
        super(context);
    }

    public final void setup(Context context, boolean enabled, OnClickListener textClick, OnClickListener actionClick) {
        this.context = context;
        this.enabled = enabled;

        iconView = (ImageView) findViewById(R.id.am);
        textView = (TextView) findViewById(R.id.bC);
        actionIcon = (ImageView) findViewById(R.id.O);
        actionIcon.setOnClickListener(actionClick);
        textView.setOnClickListener(textClick);

        int parentWidth = ScreenUtils.getScreenWidth(this.context);
        // Progress spans five ninths of the screen width: 1080 px gives 600 px.
        progressWidth = parentWidth * 5 / 9;

    }

    public final void setupSecondary(OnClickListener onclick, boolean wifiOnly, boolean mobileAllowed) {
        secondaryButton = (ImageView) findViewById(R.id.N);
        secondaryButton.setOnClickListener(onclick);

        secondaryButton = (ImageView) findViewById(R.id.N);
        // Visibility is decided only in the INSTALL state; in other states the button keeps
        // whatever visibility it has.
        if (state == DownloadState.INSTALL) {
            if (wifiOnly || mobileAllowed) {
                secondaryButton.setVisibility(View.VISIBLE);
            } else {
                secondaryButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setupSecondary, applies the flags whatever the state is, and needs setupSecondary to
     * have run first.
     */
    public final void updateSecondary(boolean wifiOnly, boolean mobileAllowed) {
        if (wifiOnly || mobileAllowed) {
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
    }

    public final void showInstall() {
        actionIcon.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        textView.setText(context.getString(R.string.K));
        setClickable(true);
        state = DownloadState.INSTALL;
    }

    public final void showDownloading() {
        actionIcon.setVisibility(View.VISIBLE);
        // Shifts the icon left by the full progress width, e.g. -600 px on a 1080 px screen.
        com.nineoldandroids.view.ViewHelper.setTranslationX(iconView, -progressWidth);
        textView.setText(context.getString(R.string.I));
        setClickable(true);
        state = DownloadState.DOWNLOADING;
    }

    public final void showPaused() {        
        actionIcon.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        textView.setText(context.getString(R.string.M));
        setClickable(true);
        state = DownloadState.PAUSED;
    }

    public final void showDisabled() {
        textView.setText(R.string.L);
        // Turns off clicks on the bar itself while work runs; the icon views are left as they are.
        setClickable(false);
        state = DownloadState.DISABLED;
    }

    public final void showComplete() {
        textView.setText(R.string.O);
        setClickable(true);
        actionIcon.setVisibility(View.VISIBLE);
        state = DownloadState.COMPLETE;
    }

    public final DownloadState getState() {
        return state;
    }
}
