/*
 * Layout-backed bottom bar for a download item: an icon button, a progress image, a status icon
 * and text, and a button group whose text, icon and click listener switch between two states.
 * Progress draws the visible slice of fullBitmap through canvas and then shows progressBitmap, so
 * canvas, fullBitmap, progressBitmap and imageView must all be set before updateProgress draws;
 * until progressBitmap is set, updates are ignored. The public fields let owners reach the child
 * views directly. The integer visibilities 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;

public final class DownLoadItemBottom2 extends RelativeLayout {
    public Bitmap progressBitmap;
    public Canvas canvas;
    public Bitmap fullBitmap;
    public RecyclingImageView imageView;
    /**
     * Last computed share of loaded bytes, from 0 to 100 when loaded does not exceed total.
     */
    public int percent;
    /**
     * Share not yet loaded, used as the top edge of the clipped region.
     */
    public int remainingPercent;
    public ImageView actionIcon;
    public TextView labelText;
    public ImageView statusIcon;
    public TextView statusText;
    private ViewGroup buttonGroup;
    private Context context;
    private int lastPercent = 0;
    private ImageView iconView;

    public DownLoadItemBottom2(Context context) {
        super(context);
        this.context = context;
        // Inflates into this view itself, so the lookups below search the inflated tree.
        View inflate = View.inflate(this.context, R.layout.s, this);
        iconView = (ImageView) inflate.findViewById(R.id.S);
        imageView = (RecyclingImageView) inflate.findViewById(R.id.T);
        statusIcon = (ImageView) inflate.findViewById(R.id.Q);
        statusText = (TextView) inflate.findViewById(R.id.bD);
        labelText = (TextView) inflate.findViewById(R.id.bB);
        actionIcon = (ImageView) inflate.findViewById(R.id.e);
        buttonGroup = (ViewGroup) inflate.findViewById(R.id.F);
    }

    /**
     * The tag carries i so that a listener shared by several items can tell which one was clicked.
     */
    public final void showIconButton(int i, OnClickListener onClickListener) {
        iconView.setVisibility(0);
        iconView.setImageResource(R.drawable.s);
        iconView.setTag(Integer.valueOf(i));
        iconView.setOnClickListener(onClickListener);
    }

    /**
     * The listener is removed, so taps on this icon do nothing.
     */
    public final void showRetryIcon() {
        iconView.setVisibility(0);
        iconView.setImageResource(R.drawable.r);
        iconView.setOnClickListener(null);
    }

    public final void hideIcon() {
        iconView.setVisibility(8);
    }

    /**
     * j is the total and j2 the loaded amount; example: total 400 and loaded 100 give percent 25
     * and remainingPercent 75, so with a 200 pixel high bitmap the clip starts at row 150 and only
     * the bottom 50 rows are drawn.
     */
    public final void updateProgress(long j, long j2) {
        if (j > 0) {
            // Multiplying in long before dividing keeps precision; a zero or negative total is
            // skipped above, which avoids dividing by zero.
            percent = (int) ((100 * j2) / j);
            // Redraws only when percent is above lastPercent, which starts at 0.
            if (percent > lastPercent && progressBitmap != null) {
                remainingPercent = (int) ((100 * (j - j2)) / j);
                // draws only the loaded lower part of the full bitmap
                canvas.save();
                canvas.clipRect(0, (fullBitmap.getHeight() * remainingPercent) / 100, fullBitmap.getWidth(), fullBitmap.getHeight());
                canvas.drawBitmap(fullBitmap, 0.0f, 0.0f, null);
                canvas.restore();
                imageView.setImageBitmap(progressBitmap);
                statusText.setText(percent + "%");
            }
        }
    }

    /**
     * Changes the button text but leaves its listener and icon as they were.
     */
    public final void showDoneState() {
        statusIcon.setVisibility(0);
        statusText.setVisibility(0);
        ((TextView) buttonGroup.findViewById(R.id.b)).setText(R.string.L);
    }

    public final void hideStatus() {
        statusIcon.setVisibility(8);
        statusText.setVisibility(8);
    }

    /**
     * Mode 0 makes the group clickable and hides its icon, keeping its space; mode 1 removes the
     * listener and shows the icon.
     */
    public final void setBottomAction(int i, OnClickListener onClickListener) {
        int i2 = 0;
        switch (i) {
            case 0:
                i2 = R.string.C;
                buttonGroup.setOnClickListener(onClickListener);
                buttonGroup.findViewById(R.id.L).setVisibility(4);
                break;
            case 1:
                i2 = R.string.M;
                buttonGroup.setOnClickListener(null);
                ImageView imageView = (ImageView) buttonGroup.findViewById(R.id.L);
                imageView.setImageResource(R.drawable.A);
                imageView.setVisibility(0);
                break;
        }
        ((TextView) buttonGroup.findViewById(R.id.b)).setText(i2);
    }

    /**
     * Like setBottomAction, but the icon always ends visible; in state 0 the group ignores clicks,
     * in state 1 it forwards them to onClickListener.
     */
    public final void setActionState(int i, OnClickListener onClickListener) {
        int i2 = 0;
        switch (i) {
            case 0:
                i2 = R.string.L;
                buttonGroup.setOnClickListener(null);
                ((ImageView) buttonGroup.findViewById(R.id.L)).setImageResource(R.drawable.y);
                break;
            case 1:
                i2 = R.string.I;
                buttonGroup.setOnClickListener(onClickListener);
                ((ImageView) buttonGroup.findViewById(R.id.L)).setImageResource(R.drawable.x);
                break;
        }
        ((TextView) buttonGroup.findViewById(R.id.b)).setText(i2);
        buttonGroup.findViewById(R.id.L).setVisibility(0);
    }
}
