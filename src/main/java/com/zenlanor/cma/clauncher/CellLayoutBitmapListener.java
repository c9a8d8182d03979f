/*
 * Drives one slot of the cell layout's drag-outline fade. Each tick stores that slot's new alpha
 * and repaints only the rectangle the outline bitmap covers. The bitmap comes from the outline
 * animator's tag, and a missing tag is the signal to stop.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class CellLayoutBitmapListener implements AnimationUpdateListener {

    final CellLayout layout;
    private final DragOutlineAnimator animator;
    private final int index;

    CellLayoutBitmapListener(CellLayout layout, DragOutlineAnimator animator, int index) {

        this.layout = layout;
        this.animator = animator;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorHolder valueAnimator) {

        Bitmap outline = (Bitmap)this.animator.getTag();
        if (outline == null)
        {
            // A null tag means the outline was cleared, so the animation is cancelled instead of
            // drawing with no bitmap.
            valueAnimator.cancel();
        }
        else
        {
            this.layout.dragOutlineAlphas[this.index] = ((Float)valueAnimator
                    .getAnimatedValue()).floatValue();
            int x = this.layout.dragOutlines[this.index].x;
            int y = this.layout.dragOutlines[this.index].y;
            // Only the outline's bounds are dirtied. For example, a 40 by 40 outline at (100, 200)
            // invalidates (100, 200) to (140, 240) rather than the whole layout.
            this.layout.invalidate(x, y, x + outline.getWidth(), y
                    + outline.getHeight());
        }
    }
}
