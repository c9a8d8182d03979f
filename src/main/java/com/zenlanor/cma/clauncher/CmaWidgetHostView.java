/*
 * Hosts one widget on a desktop page and adds its own long-press detection: a touch-down posts a
 * delayed LongClickRunnable, and the up or cancel of the same gesture removes it before it fires.
 * The hasPerformedLongPress flag links the two sides, because once it is set the next intercepted
 * event takes the gesture away from the widget. The page shown and hidden calls and updateChild
 * all act on the first child, the widget's own view.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Host of a widget on a page. It watches touches for a long press (the widget itself takes the
 * clicks), is told when its page is shown or hidden, and colours the label of an icon-like
 * widget.
 */
public class CmaWidgetHostView extends AppWidgetHostView {
    /**
     * Never set true in this class; it is cleared on every down, up and cancel, and right after it
     * has made one event be intercepted.
     */
    boolean hasPerformedLongPress;
    private LongClickRunnable pendingCheckForLongPress;

    public CmaWidgetHostView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the colour is applied once attachment has finished, on a later pass of the
        // message queue.
        post(new TextColorRunnable(this));
    }

    /** Made public for the long-press check. */
    @Override
    public int getWindowAttachCount() {
        return super.getWindowAttachCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A long press already handled takes the rest of the gesture from the widget.
        if (hasPerformedLongPress) {
            hasPerformedLongPress = false;
            // Returning true sends the rest of the gesture to this view and a cancel to the
            // widget, so the widget doesn't also treat the release as a click.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                postCheckForLongClick();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hasPerformedLongPress = false;
                if (pendingCheckForLongPress != null) {
                    removeCallbacks(pendingCheckForLongPress);
                }
                break;
        }
        return false;
    }

    private void postCheckForLongClick() {
        hasPerformedLongPress = false;
        if (pendingCheckForLongPress == null) {
            pendingCheckForLongPress = new LongClickRunnable(this);
        }
        // The runnable is reused across presses, and the attach count is saved afresh before each
        // post.
        pendingCheckForLongPress.saveAttachCount();
        // Fires after the system long-press timeout unless an up, a cancel or cancelLongPress
        // removes it first.
        postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        hasPerformedLongPress = false;
        if (pendingCheckForLongPress != null) {
            removeCallbacks(pendingCheckForLongPress);
        }
    }

    /** The page this widget is on, from its item's screen; -1 without an item. */
    public int getPage() {
        return getTag() instanceof ItemInfo ? ((ItemInfo) getTag()).screen : -1;
    }

    /** Its page came into view: an icon-like widget redraws its content. */
    public void onPageShown() {
        View child = getChildAt(0);
        if (child instanceof ShortcutIconView) {
            ((ShortcutIconView) child).refresh();
        }
    }

    /** Its page left the view: running animations of the widget stop. */
    public void onPageHidden() {
        View child = getChildAt(0);
        if (child != null) {
            child.clearAnimation();
        }
    }

    /** Sets the label colour of the widget's icon view. */
    public void updateChild(int color) {
        View child = getChildAt(0);
        // A plain TextView child is the label itself, and a ShortcutIconView hands over its label;
        // any other child gets no colour.
        TextView label = child instanceof TextView ? (TextView) child
                : child instanceof ShortcutIconView ? ((ShortcutIconView) child).getLabel() : null;
        if (label != null) {
            label.setTextColor(color);
        }
    }
}
