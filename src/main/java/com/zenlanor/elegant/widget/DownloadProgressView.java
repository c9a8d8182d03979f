/*
 * Download tile showing a theme preview, a percentage, a message line and one reusable button, all
 * from one inflated layout. Progress keeps a grayscale copy of the preview and paints the colored
 * bitmap over it from the bottom up as the percentage rises, so setBitmap must run before
 * updateProgress has any visible effect. The button container serves the download, downloading,
 * apply and in-use states, each setter changing its text, icon and listener together.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.DrawableRes;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.StringRes;

public final class DownloadProgressView extends RelativeLayout {
    public ImageView checkIcon;
    public Bitmap grayBitmap;
    public Canvas grayCanvas;
    public ImageView iconView;
    public ImageView downloadIcon;
    public int progress;
    public int clipHeight;
    public TextView titleText;
    public TextView messageText;
    public Bitmap originalBitmap;
    private int lastProgress;
    private Context context;
    private ImageView actionButton;
    private ViewGroup buttonContainer;

    public DownloadProgressView(Context context1) {
        super(context1);
        lastProgress = 0;
        context = context1;
        // Passing this as the root attaches the layout to this view, so every findViewById below
        // searches the inflated children.
        View layout = View.inflate(context, LayoutRes.view_download_progress, this);
        actionButton = (ImageView)layout.findViewById(IdRes.action_button);
        iconView = (ImageView)layout.findViewById(IdRes.preview_icon);
        checkIcon = (ImageView)layout.findViewById(IdRes.check_icon);
        titleText = (TextView)layout.findViewById(IdRes.progress_text);
        messageText = (TextView)layout.findViewById(IdRes.message_text);
        downloadIcon = (ImageView)layout.findViewById(IdRes.download_icon);
        buttonContainer = (ViewGroup)layout.findViewById(IdRes.button_container);
    }

    public final void showReadyState() {
        checkIcon.setVisibility(0);
        titleText.setVisibility(0);
        ((TextView)buttonContainer.findViewById(IdRes.button_text)).setText(StringRes.in_use);
    }

    /**
     * The int becomes the button's tag, so the listener can read it back from the clicked view.
     */
    public final void showActionButton(int i, android.view.View.OnClickListener onclicklistener) {
        actionButton.setVisibility(0);
        actionButton.setImageResource(DrawableRes.ic_action);
        actionButton.setTag(Integer.valueOf(i));
        actionButton.setOnClickListener(onclicklistener);
    }

    public final void updateProgress(long l, long l1) {
        // l is the total and l1 the amount done; a total of 0 or less is ignored, which also keeps
        // the divisions below from dividing by zero.
        if (l > 0L) {
            // Multiplying before the integer division keeps precision: 50 of 200 gives 25.
            progress = (int)((100L * l1) / l);
            // Nothing redraws unless the new percentage exceeds lastProgress, so 0% draws nothing.
            if (progress > lastProgress) {
                // With no gray copy, because setBitmap was not called or its allocation failed,
                // the image and text stay unchanged.
                if (grayBitmap != null) {
                    // Draw the colored image over the gray copy up to the current progress, from the bottom
                    clipHeight = (int)(100L * (l - l1) / l);
                    // save and restore confine the clip to this one draw; without them later draws
                    // on grayCanvas would stay clipped.
                    grayCanvas.save();
                    grayCanvas.clipRect(0, (originalBitmap.getHeight() * clipHeight) / 100, originalBitmap.getWidth(), originalBitmap.getHeight());
                    grayCanvas.drawBitmap(originalBitmap, 0.0F, 0.0F, null);
                    grayCanvas.restore();
                    iconView.setImageBitmap(grayBitmap);
                    titleText.setText((new StringBuilder(String.valueOf(progress))).append("%").toString());
                }
            }
        }
    }

    /**
     * Keeps a mutable ARGB_4444 copy as the color source and paints a desaturated version into a
     * new bitmap of the same size, which updateProgress then draws over.
     */
    public final void setBitmap(Bitmap bitmap) {
        originalBitmap = bitmap.copy(android.graphics.Bitmap.Config.ARGB_4444, true);
        try {
            // If this allocation fails the error is swallowed and grayBitmap keeps its earlier
            // value, null on a first call.
            grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_4444);
            grayCanvas = new Canvas(grayBitmap);
            Paint paint = new Paint();
            ColorMatrix colormatrix = new ColorMatrix();
            colormatrix.setSaturation(0.0F);
            ColorMatrixColorFilter colormatrixcolorfilter = new ColorMatrixColorFilter(colormatrix);
            paint.setColorFilter(colormatrixcolorfilter);
            grayCanvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        }
        catch (OutOfMemoryError outofmemoryerror) { }
    }

    public final void showMessageWithIcon(String s, RecyclingBitmapDrawable recyclingbitmapdrawable) {
        messageText.setVisibility(0);
        messageText.setText(s);
        messageText.setVisibility(0);
        iconView.setVisibility(0);
        iconView.setImageDrawable(recyclingbitmapdrawable);
        downloadIcon.setVisibility(8);
    }

    public final void hideCheck() {
        checkIcon.setVisibility(8);
        titleText.setVisibility(8);
    }

    /**
     * Mode 0 labels the button download, attaches the listener and hides the icon while keeping
     * its space; mode 1 labels it downloading, shows the downloading icon and removes the listener
     * so repeat taps do nothing.
     */
    public final void setPrimaryButton(int i, android.view.View.OnClickListener onclicklistener) {
        int l;
        switch (i) {
            case 0:
                l = StringRes.download;
                buttonContainer.setOnClickListener(onclicklistener);
                buttonContainer.findViewById(IdRes.button_icon).setVisibility(4);
                break;

            case 1:
                l = StringRes.downloading;
                buttonContainer.setOnClickListener(null);
                ImageView imageview = (ImageView)buttonContainer.findViewById(IdRes.button_icon);
                imageview.setImageResource(DrawableRes.ic_downloading);
                imageview.setVisibility(0);
                break;

            default:
                l = 0;
                break;
        }

        ((TextView)buttonContainer.findViewById(IdRes.button_text)).setText(l);
    }

    /**
     * Same button as showActionButton but with the disabled icon and no listener, so taps are
     * ignored; its tag is left as it was.
     */
    public final void showCancelButton() {
        actionButton.setVisibility(0);
        actionButton.setImageResource(DrawableRes.ic_action_disabled);
        actionButton.setOnClickListener(null);
    }

    /**
     * Mode 0 shows in-use with the listener removed, mode 1 shows apply with it attached; unlike
     * setPrimaryButton the icon ends visible in every case.
     */
    public final void setSecondaryButton(int i, android.view.View.OnClickListener onclicklistener) {
        int l;
        switch (i) {
            case 0:
                l = StringRes.in_use;
                buttonContainer.setOnClickListener(null);
                ((ImageView)buttonContainer.findViewById(IdRes.button_icon)).setImageResource(DrawableRes.ic_in_use);
                break;

            case 1:
                l = StringRes.apply;
                buttonContainer.setOnClickListener(onclicklistener);
                ((ImageView)buttonContainer.findViewById(IdRes.button_icon)).setImageResource(DrawableRes.ic_apply);
                break;

            default:
                l = 0;
                break;
        }

        ((TextView)buttonContainer.findViewById(IdRes.button_text)).setText(l);
        buttonContainer.findViewById(IdRes.button_icon).setVisibility(0);
    }

    public final void hideActionButton() {
        actionButton.setVisibility(8);
    }

    /**
     * Swaps the download icon for the try-again message and icon in the preview slot.
     */
    public final void showErrorState() {
        messageText.setVisibility(0);
        messageText.setText(StringRes.try_again);
        Drawable drawable = getResources().getDrawable(DrawableRes.ic_try_again);
        iconView.setVisibility(0);
        iconView.setImageDrawable(drawable);
        downloadIcon.setVisibility(8);
    }

    public final void showDownloadState() {
        messageText.setText(StringRes.download);
        messageText.setVisibility(8);
        iconView.setVisibility(8);
        downloadIcon.setVisibility(0);
    }
}
