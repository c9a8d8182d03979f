/*
 * Root frame that offers every touch to the DragController first and falls back to FrameLayout
 * handling only when the controller declines. getLocationInDragLayer maps a descendant into this
 * layer by walking up its parents. DragController uses it to place a new drag view, and
 * getDescendantRect and getViewRect build the start and end rects of drop flights. animateView
 * drives one 0-to-1 ValueAnimator that moves, scales and fades a view, and takes over removing a
 * DragView it animates. dispatchDraw adds an optional border over the children.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Root view of the launcher. While a drag runs it hands the touch events to the DragController,
 * and it holds the drag view, the open folder and the animations that fly views into place.
 */
public class DragLayer extends FrameLayout {
    /**
     * Milliseconds, as ValueAnimator durations are.
     */
    private static final int DROP_ANIMATION_DURATION = 300;
    private DragController dragController;
    private boolean highlightShown;
    private final Paint highlightPaint = new Paint();
    private final float[] point = new float[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(getResources().getColor(R.color.drag_layer_highlight));
        setWillNotDraw(false);
    }

    public void setup(Launcher launcher, DragController controller) {
        dragController = controller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: while the controller takes the event, super and the children never see
        // it; setup must have run before the first touch arrives.
        return dragController.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /**
     * Writes the rect of descendant (scaled as drawn) in this layer's coordinates into r.
     *
     * @return the descendant's total scale
     */
    public float getDescendantRect(View descendant, Rect r) {
        int[] loc = new int[2];
        float scale = getLocationInDragLayer(descendant, loc);
        // Width and height are scaled: a 100x50 child at total scale 0.5 gives a 50x25 rect.
        r.set(loc[0], loc[1], (int) (loc[0] + scale * descendant.getWidth()),
                (int) (loc[1] + scale * descendant.getHeight()));
        return scale;
    }

    /**
     * Writes the top-left corner of descendant (with the translations and scales of it and its
     * parents) in this layer's coordinates into loc.
     *
     * @return the descendant's total scale
     */
    public float getLocationInDragLayer(View descendant, int[] loc) {
        float[] pt = point;
        pt[0] = 0;
        pt[1] = 0;
        float scale = 1.0f;
        View v = descendant;
        // Each view's matrix maps the point in its own frame, its left/top move it into the
        // parent's content, and the parent's scroll moves it into the parent's frame; with no
        // transforms, a child at left 10 in a parent at left 40 scrolled by 5 ends at x = 10 - 5 +
        // 40 = 45.
        while (v != this && v != null) {
            v.getMatrix().mapPoints(pt);
            // Only scaleX is multiplied in, so an unevenly scaled view reports its x scale.
            scale *= v.getScaleX();
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            ViewParent parent = v.getParent();
            // For a view outside this layer the walk stops at the topmost view, and loc is then
            // relative to that view.
            if (!(parent instanceof View)) {
                break;
            }
            v = (View) parent;
            pt[0] -= v.getScrollX();
            pt[1] -= v.getScrollY();
        }
        loc[0] = Math.round(pt[0]);
        loc[1] = Math.round(pt[1]);
        return scale;
    }

    /** Writes the unscaled rect of v at its place in this layer's coordinates into r. */
    public void getViewRect(View v, Rect r) {
        int[] loc = new int[2];
        getLocationInDragLayer(v, loc);
        // Measured size with no scale, unlike getDescendantRect.
        r.set(loc[0], loc[1], loc[0] + v.getMeasuredWidth(), loc[1] + v.getMeasuredHeight());
    }

    /**
     * Moves view from rect from to rect to (left-top corners, this layer's coordinates) while its
     * scale goes to finalScale and its alpha to finalAlpha, then runs onComplete. Unless
     * remainVisible, the view is then hidden (a drag view is taken off this layer).
     */
    public void animateView(final View view, Rect from, Rect to, final float finalAlpha,
            final float finalScale, int duration, final Interpolator motionInterpolator,
            final Interpolator alphaInterpolator, final Runnable onComplete, final boolean remainVisible) {
        // Only the difference between the rects matters: it is added to the translation the view
        // has when the call starts.
        final float startX = view.getTranslationX();
        final float startY = view.getTranslationY();
        final float dx = to.left - from.left;
        final float dy = to.top - from.top;
        final float startScale = view.getScaleX();
        final float startAlpha = view.getAlpha();
        // Tells DragController.endDrag to leave this view for the end listener below to remove.
        if (view instanceof DragView) {
            ((DragView) view).animating = true;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                // A null interpolator means linear progress.
                float m = motionInterpolator == null ? t : motionInterpolator.getInterpolation(t);
                float a = alphaInterpolator == null ? t : alphaInterpolator.getInterpolation(t);
                view.setTranslationX(startX + dx * m);
                view.setTranslationY(startY + dy * m);
                view.setScaleX(startScale + (finalScale - startScale) * m);
                // Both axes start from scaleX, so the view ends uniformly at finalScale.
                view.setScaleY(startScale + (finalScale - startScale) * m);
                view.setAlpha(startAlpha + (finalAlpha - startAlpha) * a);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onComplete runs before the view is removed or hidden.
                if (onComplete != null) {
                    onComplete.run();
                }
                if (view instanceof DragView) {
                    ((DragView) view).animating = false;
                    if (!remainVisible) {
                        ((DragView) view).remove();
                    }
                } else if (!remainVisible) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.start();
    }

    /**
     * Flies dragView onto child's place, then takes it off this layer, shows child and runs
     * onFinish.
     */
    public void animateViewIntoPosition(DragView dragView, View child, Runnable onFinish) {
        animateViewIntoPosition(dragView, child, DROP_ANIMATION_DURATION, onFinish);
    }

    public void animateViewIntoPosition(DragView dragView, final View child, int duration,
            final Runnable onFinish) {
        Rect from = new Rect();
        Rect to = new Rect();
        getViewRect(dragView, from);
        // The flight ends at the child's drawn rect and total scale.
        float scale = getDescendantRect(child, to);
        // The drag view is centred on the child's place.
        to.offset((to.width() - dragView.getMeasuredWidth()) / 2, (to.height() - dragView.getMeasuredHeight()) / 2);
        // The child stays hidden during the flight and is shown just before onFinish.
        child.setVisibility(View.INVISIBLE);
        // Full alpha, and remainVisible false so the drag view leaves the layer at the end.
        animateView(dragView, from, to, 1.0f, scale, duration, null, null, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(View.VISIBLE);
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        }, false);
    }

    /** Shows a border of the given width (dp) around the layer, e.g. to hint dragging out of a folder. */
    public void showHighlight(int width) {
        // dp to pixels: width 2 at density 3 gives a 6 px stroke.
        highlightPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        highlightShown = true;
        invalidate();
    }

    public void hideHighlight() {
        highlightShown = false;
        invalidate();
    }

    public boolean isHighlightShown() {
        return highlightShown;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (highlightShown) {
            // A stroke is centred on its path; insetting by half its width, 3 px for a 6 px
            // stroke, keeps the whole border inside the view.
            float inset = highlightPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, highlightPaint);
        }
    }
}
