/*
 * Bundles a float animator running from 0 to 1, given a duration of 300 at construction, with a
 * tag that callers read and replace.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.ValueAnimatorHolder;

/**
 * Fade of one drop-location outline in a CellLayout. The tag holds the outline bitmap; it is
 * cleared when a fade ends at 0.
 */
final class DragOutlineAnimator {
    final ValueAnimatorHolder animator = ValueAnimatorHolder.ofFloat(0.0f, 1.0f);
    private Object tag;

    DragOutlineAnimator() {
        animator.setDuration(300);
    }

    final Object getTag() {
        return tag;
    }

    final void setTag(Object tag) {
        this.tag = tag;
    }
}
