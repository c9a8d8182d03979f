/*
 * A draggable thumb that scrolls a wallpaper page sideways. init must run first: it creates the
 * matrices, reads the display size and installs MovebarLayoutListener, which fills in viewWidth,
 * scaledWidth and baseMatrix. showPreview binds the bar to a page and that page's drawn width.
 * onTouch then moves the thumb by each drag step, clamped to the bar, and moves the page's matrix
 * the opposite way by that step times scaleRatio.
 */
package com.zenlanor.elegant.wallpaper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;
import com.zenlanor.elegant.wallpaper.BrowseMode;

public class WallpaperBrowseMovebar extends LinearLayout implements View.OnTouchListener {

    private Matrix imageMatrix;

    private Matrix browseMatrix;

    private PointF lastTouch;

    DisplayMetrics metrics;

    ImageView imageView;

    int viewHeight;

    int viewWidth;

    float scaledHeight;

    float scaledWidth;

    /**
     * Wallpaper pixels moved per thumb pixel, computed as (targetWidth - screen width) / (bar
     * width - thumb width). It stays 0 until first computed, so the page does not move before
     * then.
     */
    float scaleRatio = 0f;

    /**
     * Drawn width of the bound page's wallpaper, set by showPreview; 0 until then.
     */
    float targetWidth = 0f;

    float[] matrixValues = new float[9];

    Activity activity;

    BrowseImageView browseView;

    /**
     * Running sum of the clamped thumb moves made in onTouch.
     */
    float totalOffset = 0f;

    float pendingOffset = 0f;

    /**
     * Set by showPreview. The first drag move after that resets the thumb and recomputes
     * scaleRatio before moving anything.
     */
    boolean pendingScroll;

    Matrix baseMatrix;

    public WallpaperBrowseMovebar(Context context) {
        super(context);
    }

    public WallpaperBrowseMovebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the thumb back at its centred start position and recomputes scaleRatio for the current
     * targetWidth.
     */
    private void updateMatrix() {
        imageView.setImageMatrix(baseMatrix);
        scaleRatio = (targetWidth - metrics.widthPixels) / (viewWidth - scaledWidth);
    }

    public void init(Activity activity) {
        this.activity = activity;
        metrics = new DisplayMetrics();
        lastTouch = new PointF();
        browseMatrix = new Matrix();
        imageMatrix = new Matrix();
        baseMatrix = new Matrix();

        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        imageView = (ImageView) findViewById(IdRes.movebarImage);

        // The thumb's sizes are known only after layout, so the listener fills them in rather than
        // init.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new MovebarLayoutListener(this));
        imageView.setOnTouchListener(this);
    }

    /** The page the bar moves: the browse screen's current page. */
    public BrowseImageView getCurrentPage() {
        return browseView;
    }

    /**
     * If the page is not loaded yet, only the bound page changes; the bar shows it once updatePage
     * or showPreview is called.
     */
    public void setPreviewPage(BrowseImageView page) {
        browseView = page;
        if (page.loaded) {
            showPreview(page, page.imageWidth);
        }
    }

    /** The current page's image has come: the bar takes its width. */
    public void updatePage(BrowseImageView page) {
        showPreview(page, page.imageWidth);
    }

    public void showPreview(BrowseImageView targetImage, float targetWidth) {
        pendingScroll = true;
        browseView = targetImage;
        browseView.setNeedsRedraw(true);
        this.targetWidth = targetWidth;
        // In MODE_TWO the bar is still bound and updated but is not made visible here.
        if (WallPaperBrowseActivity.displayMode != BrowseMode.MODE_TWO) {
            setVisibility(View.VISIBLE);
        }
        if (!browseView.getNeedsRedraw()) {
            updateMatrix();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches that arrive before init, or before any page is bound, are consumed without
        // effect.
        if (browseMatrix != null && browseView != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Takes snapshots of both matrices and the touch point, so each move is
                    // applied on top of the current positions.
                    imageMatrix.set(imageView.getImageMatrix());
                    browseMatrix.set(browseView.getImageMatrix());
                    lastTouch.set(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Taking the snapshots again after the reset makes the first step start from
                    // the centred thumb and from this touch point, so that step is zero.
                    if (pendingScroll && !browseView.getNeedsRedraw()) {
                        updateMatrix();
                        imageMatrix.set(imageView.getImageMatrix());
                        browseMatrix.set(browseView.getImageMatrix());
                        lastTouch.set(event.getX(), event.getY());
                        pendingScroll = false;
                    }

                    float dx = event.getX() - lastTouch.x;
                    imageMatrix.getValues(matrixValues);

                    // Keeps the thumb's offset within 0 to viewWidth - scaledWidth. Example:
                    // offset 180, thumb 200, bar 400 and dx 50 give 430 > 400, so dx becomes 20.
                    if (dx > 0) {
                        if (matrixValues[Matrix.MTRANS_X] + scaledWidth + dx > viewWidth) { // keep
                                                                                            // inside
                                                                                            // right
                                                                                            // edge
                            dx = viewWidth - scaledWidth - matrixValues[Matrix.MTRANS_X];
                        }
                    } else if (dx < 0) {
                        if (matrixValues[Matrix.MTRANS_X] + dx < 0) { // keep
                                                                      // inside
                                                                      // left
                                                                      // edge
                            dx = -matrixValues[Matrix.MTRANS_X];
                        }
                    }

                    // The page moves opposite to the thumb: with scaleRatio 3.6, dragging right by
                    // 10 shifts the wallpaper 36 pixels left.
                    browseMatrix.postTranslate(-dx * scaleRatio, 0);
                    imageMatrix.postTranslate(dx, 0);
                    lastTouch.set(event.getX(), event.getY());
                    totalOffset += dx;

                    break;
                default:
                    break;
            }
            // Both matrices are applied on every event, including ACTION_UP, which just reapplies
            // the last positions.
            browseView.setImageMatrix(browseMatrix);
            imageView.setImageMatrix(imageMatrix);
        }
        // Returning true keeps delivering the rest of the gesture to this listener.
        return true;
    }

}
