package com.zenlanor.cma.welcomeActivity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Serves the page views straight from mPages; each position maps to the same view every time.
 */
final class WhatsnewPagerAdapter extends PagerAdapter {
    final Whatsnews activity;

    WhatsnewPagerAdapter(Whatsnews whatsnews) {
        super();
        activity = whatsnews;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.mPages.get(position));
    }

    @Override
    public final int getCount() {
        return activity.mPages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.mPages.get(position));
        return activity.mPages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
