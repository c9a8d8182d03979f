/*
 * An ImageView that shows only its lower part, clipped to a height proportional to progress, and
 * switches images at 80 percent and above. setProgress stores the value and forces a redraw.
 * onLayout sets the fill height inside a margin at the top and bottom.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;

public class ProgressImageView extends ImageView {

    private int progress;

    /**
     * Static, so it holds the height of whichever instance was laid out last.
     */
    private static float progressHeight;

    private static float edgeMargin;

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 10 dp in pixels, kept free above and below the progress area.
        edgeMargin = 10 * context.getResources().getDisplayMetrics().density;
        LauncherApplication.endResourceLoad();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        progressHeight = getHeight() - edgeMargin * 2;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Example: a view height of 240 with a margin of 20 gives progressHeight 200. Progress 75
        // then gives top 20 + 0.25 * 200 = 70, so only rows from 70 down are drawn.
        float top = edgeMargin + (100 - progress) / 100.0f * progressHeight;

        if (progress < 80) {
            try {
                setImageResource(R.drawable.ic_cc_cleanup_wqt);
            } catch (Exception e) {
            }
        } else {
            setImageResource(R.drawable.ic_cc_cleanup_cqt);
        }
        float right = getWidth();
        float bottom = getHeight();
        canvas.clipRect(0, top, right, bottom);
        super.onDraw(canvas);
    }
}
