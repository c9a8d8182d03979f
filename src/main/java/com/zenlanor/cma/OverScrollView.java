package com.zenlanor.cma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view whose subclasses keep an offset of the content top (see DragScrollView).
 */
public class OverScrollView extends ScrollView {
    /** Offset of the content top, in pixels. */
    protected int scrollOffset;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
