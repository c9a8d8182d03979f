/*
 * Pages a ViewPager over a raw fragment list. The list starts empty and nothing here fills it, so
 * getCount returns 0, and getItem casts each entry to Fragment.
 */
package com.zenlanor.cma.ringtone.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * PagerAdapter 所需要加载的 fragment
	 */
	private List fragments = new ArrayList();

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(final int position) {
		return (Fragment) fragments.get(position);
	}

	protected TabPagerAdapter() {
		super(null);
	}
}
