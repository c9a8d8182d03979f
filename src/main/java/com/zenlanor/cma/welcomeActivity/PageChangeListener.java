/*
 * Forwards ViewPager page selections to the welcome activity. Each selected index moves the screen
 * indicator and, for welcome pages, starts their entrance animation. Scroll callbacks are ignored.
 */
package com.zenlanor.cma.welcomeActivity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.zenlanor.cma.welcomeActivity.pages.WelcomeBasePage;

final class PageChangeListener implements OnPageChangeListener {

	final Whatsnews activity;

	public final void onPageScrollStateChanged(int index) {

	}

	public final void onPageScrolled(int i, float j, int k) {

	}

	PageChangeListener(Whatsnews whatsnews) {
		activity = whatsnews;
	}

	public final void onPageSelected(int index) {
		activity.screenNum.setCurrentScreen(index);
		// The index matches pageViews order because the adapter serves the same list.
		if (activity.pageViews.get(index) instanceof WelcomeBasePage) {
			((WelcomeBasePage) activity.pageViews.get(index)).animateIn();
		}
	}
}
