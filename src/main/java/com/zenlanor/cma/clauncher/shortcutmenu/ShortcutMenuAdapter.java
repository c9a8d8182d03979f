/*
 * Pager adapter over a fixed list of page views. Each page view is its own key, and
 * instantiateItem inserts it at child index 0.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The menu's pages. Each page goes in front of the pager's children, so ShortcutViewPager finds
 * page n at child (count - 1 - n).
 */
final class ShortcutMenuAdapter extends PagerAdapter {
    private final List<View> pages;

    ShortcutMenuAdapter(final List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // The page view is the object returned by instantiateItem, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View page = this.pages.get(position);
        // Inserting at 0 puts later-created pages before earlier ones in child order.
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }
}
