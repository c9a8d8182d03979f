/*
 * On every intercept check, the first ACTION_DOWN included, it asks parentScrollView to stop
 * intercepting, so the outer scroll view leaves the gesture to this one. parentScrollView is a
 * package field the owner sets; while it is null this behaves as a plain ScrollView.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view inside the feedback screen's outer ScrollView: while touched it keeps the outer
 * one from taking the gesture.
 */
public class InnerScrollView extends ScrollView {
    ScrollView parentScrollView;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
