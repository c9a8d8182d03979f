/*
 * Provides a ViewPager for the shortcut menu that takes every touch itself and turns short taps
 * into clicks on the item under the finger. Down and move events ask the parent not to intercept,
 * so the pager keeps the gesture. An up event less than 20 px horizontally from the down point
 * finds the touched item on the current page, presses and clicks it, and has PressResetHandler
 * clear the press 200 ms later. Other events, including swipes, go to ViewPager's own paging.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShortcutViewPager extends ViewPager {
    TextView pressedItem;
    private Handler resetHandler;
    private Rect hitRect;
    PointF downPoint;
    PointF upPoint;

    public ShortcutViewPager(final Context context) {
        super(context);
        this.hitRect = new Rect();
        this.downPoint = new PointF();
        this.upPoint = new PointF();
        this.resetHandler = new PressResetHandler(this);
    }

    public ShortcutViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.hitRect = new Rect();
        this.downPoint = new PointF();
        this.upPoint = new PointF();
        this.resetHandler = new PressResetHandler(this);
    }

    /**
     * Intercepting every event means item views never receive touches directly; item clicks happen
     * only through performClick in onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        // upPoint is refreshed on every event, so on ACTION_UP it holds the lift position.
        this.upPoint.x = ev.getX();
        this.upPoint.y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downPoint.x = ev.getX();
            this.downPoint.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);

        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // A short horizontal movement counts as a tap on the item under the finger
        if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(this.downPoint.x - this.upPoint.x) < 20.0F) {
            this.pressedItem = null;
            // The current page is found by counting from the end of the children: with three
            // attached pages and current item 0, child 2 is picked. ShortcutMenu's offscreen limit
            // keeps every page attached here.
            final LinearLayout pageLayout =
                    (LinearLayout) getChildAt(getChildCount()
                            - 1 - getCurrentItem());
            final int itemCount = pageLayout.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                final View child = pageLayout.getChildAt(i);
                child.getHitRect(this.hitRect);
                if (this.hitRect.contains((int) this.upPoint.x,
                        (int) this.upPoint.y)) {
                    this.pressedItem = (TextView) child;
                    break;
                }
            }
            // If no item contains the lift point, nothing is clicked, but the event is still
            // consumed.
            if (this.pressedItem != null) {
                this.pressedItem.setPressed(true);
                this.pressedItem.performClick();
                this.resetHandler.sendEmptyMessageDelayed(1, 200L);
            }
            return true;

        }

        return super.onTouchEvent(ev);
    }
}
