/*
 * Scrolls a TabPageIndicator so the given tab sits in its middle, then clears the indicator's
 * pending-runnable field.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

/**
 * Scrolls the tab strip so the selected tab stands in the middle.
 */
final class TabScrollRunnable implements Runnable {
    final TabPageIndicator indicator;
    final View tabView;

    TabScrollRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // Example: tab left 300, tab width 100, strip width 400 gives 300 − (400 − 100) / 2 = 150,
        // so the tab then spans 150 to 250 of the visible 0 to 400.
        int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        // Cleared once the scroll has started, so the indicator no longer sees a pending scroll.
        indicator.scrollRunnable = null;
    }
}
