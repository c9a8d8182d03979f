/*
 * When a drag-outline animation ends at exactly zero, this clears the outline animator's tag.
 * Update listeners that read that tag then find no bitmap and cancel themselves.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;
import com.zenlanor.cma.ValueAnimatorHolder;

final class CellLayoutAnimatorAdapter extends AnimationListenerAdapter {

    final CellLayout layout;
    private final DragOutlineAnimator animator;

    CellLayoutAnimatorAdapter(CellLayout layout, DragOutlineAnimator animator) {

        this.layout = layout;
        this.animator = animator;
    }

    @Override
    public final void onEnd(AnimatorHolder holder) {

        // Only a full fade-out clears the tag. An animation ending at any other value, such as 1.0
        // after fading in, leaves the bitmap attached.
        if (((Float)((ValueAnimatorHolder)holder).getAnimatedValue())
                .floatValue() == 0.0F)
            this.animator.setTag(null);
    }
}
