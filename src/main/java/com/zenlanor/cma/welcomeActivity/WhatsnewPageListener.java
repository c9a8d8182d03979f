/*
 * Reacts to page changes in the welcome pager by moving the screen indicator to the new page and
 * starting that page's slide animation.
 */
package com.zenlanor.cma.welcomeActivity;

import android.support.v4.view.ViewPager;

import com.zenlanor.cma.welcomeActivity.pages.NewsPageView;

final class WhatsnewPageListener implements ViewPager.OnPageChangeListener {
    final Whatsnews activity;

    WhatsnewPageListener(Whatsnews whatsnews) {
        activity = whatsnews;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.mScreenNumView.setCurrentScreen(position);
        // Only NewsPageView pages animate, and startSlideAnimation skips a page whose animation
        // already ended, so revisiting a page does not replay it.
        if (activity.mPages.get(position) instanceof NewsPageView) {
            ((NewsPageView) activity.mPages.get(position)).startSlideAnimation();
        }
    }
}
