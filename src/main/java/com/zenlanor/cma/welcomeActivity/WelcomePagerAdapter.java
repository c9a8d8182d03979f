/*
 * Serves the activity's pageViews list to the ViewPager and uses each page view itself as the item
 * key. Instantiation adds the view to the pager and returns it, destruction removes it, and
 * identity comparison matches view to key.
 */
package com.zenlanor.cma.welcomeActivity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class WelcomePagerAdapter extends PagerAdapter {

	final Whatsnews activity;

	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public final int getCount() {
		return activity.pageViews.size();
	}

	public final void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(activity.pageViews.get(arg1));
	}

	public final Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(activity.pageViews.get(arg1));
		return activity.pageViews.get(arg1);
	}

	WelcomePagerAdapter(Whatsnews whatsnews) {
		activity = whatsnews;
	}

}
