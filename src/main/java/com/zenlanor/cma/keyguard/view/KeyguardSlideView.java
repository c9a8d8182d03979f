/*
 * Draws a single-line tip, an icon plus the view's text, with a bright band that sweeps across it,
 * and fades the whole view in and out. createBitmaps pre-renders a plain text bitmap, a copy with
 * opaque text, the band bitmap and a scratch bitmap of the same size. onDraw erases the scratch
 * bitmap, copies the strip under the band from the opaque copy, paints the band over it with
 * SRC_ATOP, then draws plain text and scratch at offsetY. computeScroll copies the Scroller's x
 * into scrollX and, depending on state, starts further sweeps or the fade-out; bitmaps are
 * recycled on detach and rebuilt on attach.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenlanor.cma.ObjectAnimatorHolder;
import com.zenlanor.cma.clauncher.R;

public class KeyguardSlideView extends TextView {
    /**
     * While it runs, its current x becomes scrollX, the band's left edge, on each computeScroll.
     */
    Scroller   scroller;
    /**
     * One of the STATE_ constants; it decides what computeScroll does when a sweep finishes.
     */
    int        state             = STATE_SCROLL;
    private TextPaint             textPaint;
    private BitmapDrawable        textDrawable;
    private Paint        highlightPaint;
    private BitmapDrawable                 highlightDrawable;
    private Rect                  bounds            = new Rect();
    int                           textWidth;
    private int                   textHeight;
    private int                   offsetY;
    /**
     * Width in pixels of the decoded band bitmap; scrollX rests at its negative so the band starts
     * fully left of the text.
     */
    int                           highlightWidth;
    private int                   scrollX;
    /**
     * Gap between icon and text: 10 dp, converted to pixels in the constructor.
     */
    private float                 padding           = 10f;
    private BitmapDrawable                 composedDrawable;
    private Canvas                composeCanvas;
    private Paint                 maskPaint;
    private Paint                 alphaPaint;
    private boolean               enabled           = true;
    /**
     * Sweeps counted in the highlight state; 3 means none are left, and 4 marks that the fade-out
     * was already started.
     */
    int                           cycleCount        = 3;
    private static final int      STATE_DONE        = 0;
    private static final int      STATE_SCROLL      = 1;
    private static final int      STATE_HIGHLIGHT   = 2;
    private static final int      STATE_HIGHLIGHT_2   = 3;
    /**
     * True while the current sweep has not been counted, so each sweep raises cycleCount once
     * rather than once per frame.
     */
    boolean                       pendingReset      = true;
    private ObjectAnimatorHolder animator          = null;
    private TextPaint             highlightTextPaint;
    private BitmapDrawable                 highlightTextDrawable;
    private Runnable              scrollRunnable    = new ScrollRunnable(this);

    public KeyguardSlideView(Context context) {
        this(context, null);
    }

    public KeyguardSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // calculate padding
        padding *= getResources().getDisplayMetrics().density;

        // initial scroller
        scroller = new Scroller(getContext(), new LinearInterpolator());

        // set paint objects
        highlightPaint = new Paint();
        // SRC_ATOP paints the band only where the scratch bitmap already has pixels, so just the
        // copied text and icon light up.
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        alphaPaint = new Paint();
        alphaPaint.setAlpha(255);

        // Runs after super(context, attrs), so text, colour and size from the attributes are
        // already set when the bitmaps are drawn.
        createBitmaps();
    }

    private void createBitmaps() {

        // draw text bitmap
        Drawable alphaDrawable = getResources().getDrawable(R.drawable.keyguard_notify_icon_tip_black_alpha);
        Drawable d = getResources().getDrawable(R.drawable.keyguard_notify_icon_tip_black);
        alphaDrawable.setBounds(0, 0, alphaDrawable.getIntrinsicWidth(), alphaDrawable.getIntrinsicHeight());
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        boolean drawable = (alphaDrawable != null) && (d != null);
        if (drawable) {
            Rect rect = alphaDrawable.getBounds();
            int dw = rect.bottom - rect.top;
            int w = rect.right - rect.left;
            
            String text = getText().toString();
            String msg ; 
            int h = (int) (getTextPaint().getFontMetrics().bottom - getTextPaint().getFontMetrics().top);
            int iw = (int) getTextPaint().measureText(text);
            // Height is the larger of icon and font height, width is text plus icon plus padding;
            // e.g. a 24x24 icon, font height 30, text 100 px and padding 20 px give a 144x30
            // bitmap with the icon moved down (30-24)/2 = 3 px.
            textHeight = (dw > h) ? dw : h;
            textWidth = (int) (iw + w + padding);
            
            msg = "drawable  h = " + dw;
            msg = "text  h = " + h;
            
            Canvas canvas = new Canvas();
            Bitmap textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
            textBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
            canvas.setBitmap(textBitmap);

            canvas.save();
            canvas.translate(0, (textHeight - dw)/2 );
            alphaDrawable.draw(canvas);
            canvas.restore();
            // The baseline is the centring offset minus the negative font top, so the glyphs sit
            // vertically centred to the right of the icon.
            canvas.drawText(text, w + padding, (textHeight - h) / 2 - getTextPaint().getFontMetrics().top, getTextPaint());

            textDrawable = new BitmapDrawable(getResources(), textBitmap);
            
            // draw highlight bitmap
            canvas = new Canvas();
            textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
            textBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
            canvas.setBitmap(textBitmap);
            
            // draw bg
            canvas.drawColor(Color.TRANSPARENT);
            canvas.save();
            canvas.translate(0, ( textHeight - dw )/2 );
            d.draw(canvas);
            canvas.restore();
            // draw text
            final Paint paint = getHighlightTextPaint();
            float x = w + padding;
            float y = (textHeight - h) / 2 - getTextPaint().getFontMetrics().top;
            canvas.drawText(text, x, y, paint);

            highlightTextDrawable = new BitmapDrawable(getResources(), textBitmap);
        } else {
            // font bitmap
            String text = getText().toString();
            int h = (int) (getTextPaint().getFontMetrics().bottom - getTextPaint().getFontMetrics().top);
            int w = (int) getTextPaint().measureText(text);
            // Without icons the bitmap is just the measured text, with its top at y 0.
            textHeight = h;
            textWidth = w;

            Canvas canvas = new Canvas();
            Bitmap textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
            textBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
            canvas.setBitmap(textBitmap);
            canvas.drawText(text, 0, -getTextPaint().getFontMetrics().top, getTextPaint());

            textDrawable = new BitmapDrawable(getResources(), textBitmap);
        }

        // highlight bitmap
        Bitmap textBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.keyguard_tips_highlight);
        textBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        highlightDrawable = new BitmapDrawable(getResources(), textBitmap);
        highlightWidth = textBitmap.getWidth();
        // Parks the band fully left of the text so nothing is lit until a sweep moves it.
        scrollX = -highlightWidth;

        // compose bitmap
        composeCanvas = new Canvas();
        // Scratch bitmap redrawn every frame; it must match the text bitmaps' size because onDraw
        // uses one rect as both source and destination.
        textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        textBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        composeCanvas.setBitmap(textBitmap);
        composedDrawable = new BitmapDrawable(getResources(), textBitmap);

    }

    /**
     * Sets the starting alpha and makes the view visible before the delayed start so nothing
     * flashes; loopCount is handed to SlideAnimationListener.
     */
    private ObjectAnimatorHolder startAnimation(int loopCount, float from, float to, int duration, int delay) {
        com.nineoldandroids.view.ViewHelper.setAlpha(this, from);
        setVisibility(View.VISIBLE);
        ObjectAnimatorHolder anim = ObjectAnimatorHolder.ofFloat(this, "alpha", new float[] { from, to });
        anim.addListener(new SlideAnimationListener(this, loopCount));
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.start();
        return anim;
    }

    /**
     * Skips null drawables and bitmaps already recycled, so detach can pass every bitmap field.
     */
    private static void recycleDrawable(BitmapDrawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    // switches to the given scroll state and restarts the sweep with a fresh cycle count
    static void startScroll(KeyguardSlideView view, int newState) {
        view.state = newState;
        // Zero lets the highlight state run three sweeps before it starts the fade-out.
        view.cycleCount = 0;
        view.pendingReset = true;
        view.restartScroll();
    }

    /**
     * Built once from the text colour and size at first use, so later changes to either do not
     * alter the pre-rendered bitmaps.
     */
    private TextPaint getTextPaint() {
        if (textPaint == null) {
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setColor(getCurrentTextColor());
            paint.setTextSize(getTextSize());
            paint.setTypeface(Typeface.DEFAULT);
            textPaint = paint;
        }
        return textPaint;
    }

    /**
     * Aborts any running sweep, parks the band, and posts scrollRunnable 150 ms later.
     */
    final void restartScroll() {
        // reset
        resetScroll();
        // start scroll
        if (scroller != null) {
            postDelayed(scrollRunnable, 150);
        }
    }

    private void resetScroll() {
        if (scroller != null) {
            scroller.abortAnimation();
            // forceFinished makes computeScrollOffset return false until a new scroll is started,
            // which computeScroll reads as a finished sweep.
            scroller.forceFinished(true);
        }
        scrollX = -highlightWidth;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        animator = null;
    }

    /**
     * Fades in from 0 to 1 over 800 ms after a 1000 ms delay, replacing any running animation.
     */
    final void startHighlight() {
        cancelAnimation();
        animator = startAnimation(2, 0f, 1f, 800, 1000);
    }

    /**
     * cycleCount 3 and STATE_DONE make computeScroll start neither sweeps nor a fade until
     * startScroll is called again.
     */
    final void stopHighlight() {
        cancelAnimation();
        removeCallbacks(scrollRunnable);
        pendingReset = false;
        state = STATE_DONE;
        cycleCount = 3;
        resetScroll();
        setVisibility(View.INVISIBLE);
    }

    private TextPaint getHighlightTextPaint() {
        if (highlightTextPaint == null) {
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            // Forces full alpha, e.g. 0x80FFFFFF becomes 0xFFFFFFFF, so the lit strip stays opaque
            // over translucent base text.
            paint.setColor(getCurrentTextColor() | 0xFF000000);
            paint.setTextSize(getTextSize());
            paint.setTypeface(Typeface.DEFAULT);
            highlightTextPaint = paint;
        }
        return highlightTextPaint;
    }

    /**
     * Called by the framework during drawing; the invalidate calls keep it running while the
     * scroller moves.
     */
    @Override
    public void computeScroll() {
        if (enabled) {
            do {
                if (state == STATE_SCROLL) {
                    if (scroller.computeScrollOffset()) {
                        scrollX = scroller.getCurrX();
                        invalidate();
                        break;
                    } else {
                        // In the plain scroll state a finished sweep just parks the band and is
                        // not restarted.
                        resetScroll();
                        break;
                    }
                } else if (state == STATE_HIGHLIGHT) {
                    if (scroller.computeScrollOffset()) {
                        scrollX = scroller.getCurrX();
                        invalidate();
                        // Counted on the first frame of each sweep, so three sweeps take
                        // cycleCount from 0 to 3.
                        if (pendingReset) {
                            pendingReset = false;
                            cycleCount++;
                        }
                        String msg = "count 111 -> " + cycleCount;
                        break;
                    } else {
                        // Sweep finished; arm the counter for the next one.
                        pendingReset = true;
                    }
                    if (cycleCount >= 3) {
                        resetScroll();
                        // The fade from 1 to 0 over 1000 ms after 500 ms starts once, when the
                        // third sweep ends; setting 4 stops later frames from starting it again.
                        if (cycleCount == 3) {
                            cycleCount = 4;
                            cancelAnimation();
                            animator = startAnimation(-1, 1f, 0f, 1000, 500);
                        }
                        break;
                    }
                } else if (state == STATE_HIGHLIGHT_2) {
                    // No count here: each finished sweep falls through to restartScroll, so sweeps
                    // repeat until the state changes.
                    if (scroller.computeScrollOffset()) {
                        scrollX = scroller.getCurrX();
                        invalidate();
                        break;
                    }
                } else {
                    break;
                }
                // Reached when a highlight sweep ends with fewer than three counted or a
                // STATE_HIGHLIGHT_2 sweep ends.
                restartScroll();
                invalidate();
            } while (false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bitmaps are recycled on detach, so a reattached view rebuilds them before its next draw.
        if (composedDrawable.getBitmap().isRecycled()) {
            createBitmaps();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleDrawable(textDrawable);
        recycleDrawable(highlightTextDrawable);
        recycleDrawable(highlightDrawable);
        recycleDrawable(composedDrawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // clear composed bitmap
        Bitmap textBitmap = composedDrawable.getBitmap();
        // Clears last frame's composition; otherwise the band would leave a trail.
        textBitmap.eraseColor(0);

        // highlight
        Rect dst = bounds;
        // The copied strip is 20 px narrower on each side than the band bitmap.
        dst.left = scrollX+20;
        dst.right = scrollX + highlightWidth-20;
        dst.top = 0;
        dst.bottom = textHeight;
        // compose
        composeCanvas.drawBitmap(highlightTextDrawable.getBitmap(), dst, dst, null);
        composeCanvas.drawBitmap(highlightDrawable.getBitmap(), scrollX, 0, highlightPaint);

        // draw on canvas

        canvas.save();
        // Plain text first, then the lit strip over it, both shifted down by offsetY.
        canvas.drawBitmap(textDrawable.getBitmap(), 0, offsetY, alphaPaint);
        canvas.drawBitmap(composedDrawable.getBitmap(), 0, offsetY, alphaPaint);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width always equals the text bitmap's width; the layout height is kept and the bitmap
        // centred in it, e.g. height 60 and textHeight 30 give offsetY 15.
        setMeasuredDimension(textWidth, getMeasuredHeight());
        offsetY = (getMeasuredHeight() - textHeight) / 2;
    }
}
