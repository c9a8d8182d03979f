/*
 * Draws its bitmap at its own origin and sizes itself to it. show adds it to the drag layer and
 * move places it by translation alone, keeping the registration point under the touch.
 * DragController calls move on every event, while DragLayer.animateView and endDrag use the
 * animating flag to settle which of them calls remove.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The picture of the dragged item that follows the finger on the drag layer.
 */
public class DragView extends View {
    private final Bitmap bitmap;
    /** Touch point inside the bitmap; the view is placed so that this point stays under the finger. */
    private final int registrationX;
    private final int registrationY;
    private Paint paint;
    private boolean drawn;
    /** True while the drag layer animates this view to its drop place; the drag end then leaves it. */
    boolean animating;

    public DragView(Context context, Bitmap bitmap, int registrationX, int registrationY) {
        super(context);
        this.bitmap = bitmap;
        this.registrationX = registrationX;
        this.registrationY = registrationY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the specs; always the bitmap's size.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set on the first draw and never cleared.
        drawn = true;
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    }

    /** Paint used to draw the bitmap, e.g. a drop target's hover tint; null for none. */
    public void setPaint(Paint paint) {
        // A null paint draws the bitmap unchanged.
        this.paint = paint;
        invalidate();
    }

    public Rect getDragRegion() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public int getOffsetX() {
        return registrationX;
    }

    public int getOffsetY() {
        return registrationY;
    }

    /** Whether the view has been drawn once, so that animating it to its drop place shows. */
    public boolean hasDrawn() {
        return drawn;
    }

    /** Ends the animation running on this view. */
    public void finish() {
        clearAnimation();
    }

    void show(DragLayer dragLayer, int touchX, int touchY) {
        dragLayer.addView(this, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        move(touchX, touchY);
    }

    /** Places the view so that the touch point (drag-layer coordinates) stays at the registration point. */
    void move(int touchX, int touchY) {
        // Touch (120, 230) with registration (28, 38) gives translation (92, 192), the same left
        // and top startDrag computed.
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    void remove() {
        // Does nothing once detached, so a second call is harmless.
        if (getParent() != null) {
            ((DragLayer) getParent()).removeView(this);
        }
    }
}
