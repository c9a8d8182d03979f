/*
 * Draws a row of page dots and turns taps on them into page indexes. update rebuilds the dots only
 * when the page count changes. Each dot gets a click listener holding its index and a long-click
 * listener that reaches onScreenLongClick. currentScreen remembers the selected index, so changing
 * either drawable redraws all the dots with the same selection.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Page indicator: one dot per page in a row, the dot of the current page selected and drawn with
 * the current-page drawable. Tapping a dot reports its index to screenClickListener.
 */
public class ScreenNumView extends LinearLayout {
    /** Told which dot was tapped; the workspace snaps to that page. */
    public interface OnScreenClickListener {
        void onScreenClick(int index);
    }

    OnScreenClickListener screenClickListener;
    final ArrayList<View> screenViews = new ArrayList<View>();
    private int currentIndicator = R.drawable.screen_num_current;
    private int otherIndicator = R.drawable.screen_num_other;
    /**
     * -1 means no dot is selected; setCurrentScreen(-1) draws every dot with the other drawable.
     */
    private int currentScreen = -1;

    public ScreenNumView(Context context) {
        this(context, null);
    }

    public ScreenNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows count dots with the one at current selected. */
    public final void update(int count, int current) {
        // With the same count the dots are reused and only the selection is redrawn. Going from 5
        // to 6 pages rebuilds all six.
        if (count != screenViews.size()) {
            removeAllViews();
            screenViews.clear();
            // The same padding on every side makes each dot's tap area larger than its image.
            int padding = getResources().getDimensionPixelSize(R.dimen.screen_num_padding);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                dot.setPadding(padding, padding, padding, padding);
                dot.setOnClickListener(new ScreenNumClickListener(this, i));
                dot.setOnLongClickListener(new ScreenNumLongClickListener(this));
                addView(dot);
                screenViews.add(dot);
            }
            // The new dots have no selection yet; the setCurrentScreen call below sets it.
            currentScreen = -1;
        }
        setCurrentScreen(current);
    }

    /** Removes all dots; the next update builds them again. */
    public final void reset() {
        removeAllViews();
        screenViews.clear();
        currentScreen = -1;
    }

    public final void setCurrentScreen(int index) {
        currentScreen = index;
        // An index outside the dots selects none of them.
        for (int i = 0; i < screenViews.size(); i++) {
            ImageView dot = (ImageView) screenViews.get(i);
            dot.setSelected(i == index);
            dot.setImageResource(i == index ? currentIndicator : otherIndicator);
        }
    }

    public final void setCurrentIndicator(int resId) {
        currentIndicator = resId;
        setCurrentScreen(currentScreen);
    }

    public final void setOtherIndicator(int resId) {
        otherIndicator = resId;
        setCurrentScreen(currentScreen);
    }

    /** A long press on a dot counts as a long press on the whole indicator. */
    final void onScreenLongClick(int index) {
        // The index is not used; performLongClick runs the long-click listener of the indicator
        // view itself.
        performLongClick();
    }
}
