package com.zenlanor.cma.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

/**
 * fragments must be non-null. Page position is the list index.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * PagerAdapter 所需要加载的 fragment
	 */
	private List fragments;

	/**
	 * 构造 pageradapter
	 * 
	 * @param fm
	 * @param fragments
	 *            fragment 容器,不可以是null，因为会被加载到内存中
	 */
	public TabPagerAdapter(final android.support.v4.app.FragmentManager fm,
			final List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(final int position) {
		return (Fragment) fragments.get(position);
	}
	
	
	
	@Override  
	public Object instantiateItem(ViewGroup container, int position) {  
		   //container viewpager本身，在viewpager中添加一个自定义的Page  
		   Log.i("app", "instantiateItem-->postion=" + position);  
		   // FragmentPagerAdapter reuses a fragment already held by the FragmentManager (one
		   // restored after the activity is recreated), so the list keeps the fragment shown.
		   Object item = super.instantiateItem(container, position);
		   fragments.set(position, item);
		   return item;
		} 
}
