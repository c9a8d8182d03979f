/*
 * Pager adapter that serves the fragment array held by ThemeActivity: the page count is the array
 * length and page i returns fragments[i], so the array has to be filled before the pager asks for
 * pages.
 */
package com.zenlanor.elegant.theme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ThemeActivity中的适配器
 */
final class ThemePagerAdapter extends FragmentPagerAdapter {

	final ThemeActivity activity;

    ThemePagerAdapter(ThemeActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
    public final Fragment getItem(int position) {
        return activity.fragments[position];
    }

    @Override
    public final int getCount() {
    	return activity.fragments.length;
    }
	
}
