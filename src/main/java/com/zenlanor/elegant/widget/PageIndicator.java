/*
 * Page-change listener attached to a ViewPager through setViewPager, after which it receives the
 * pager's scroll and selection events.
 */
package com.zenlanor.elegant.widget;

import android.support.v4.view.ViewPager;

/**
 * An indicator bound to a ViewPager, which it follows as the pager's page listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
}
