/*
 * Pager adapter over a fixed list of prebuilt views, where each page's key object is the view
 * itself. instantiateItem adds the view at a position to the pager, and destroyItem removes it
 * again.
 */
package com.zenlanor.cma.welcomeActivity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class WhatsnewPagerAdapter extends PagerAdapter {
    final Activity activity;
    final ArrayList<View> mPages;

    WhatsnewPagerAdapter(Activity activity, ArrayList<View> pages) {
        super();
        this.activity = activity;
        mPages = pages;
    }

    /**
     * Removes the view by position from the shared list, so the list must not be reordered while
     * pages are attached.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mPages.get(position));
    }

    @Override
    public final int getCount() {
        return mPages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mPages.get(position));
        return mPages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The identity check holds because instantiateItem returns the same view it added.
        return view == object;
    }
}
