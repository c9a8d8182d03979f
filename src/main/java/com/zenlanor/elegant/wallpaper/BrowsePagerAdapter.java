/*
 * Feeds the browse activity's wallpaper list into a view pager, creating one BrowseImageView per
 * position. Each page is registered with the activity's preview pager when it is created and
 * removed from it when it is destroyed. The activity binds each page's content, and the page at
 * the activity's current position also sets up the current page once.
 */
package com.zenlanor.elegant.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.elegant.wallpaper.widget.BrowseImageView;

final class BrowsePagerAdapter extends PagerAdapter {

	final WallPaperBrowseActivity activity;

	BrowsePagerAdapter(WallPaperBrowseActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.units == null ? 0 : activity.units.size();
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
		View view = (View) object;
		view.setTag(null);
		viewGroup.removeView(view);
		activity.previewPager.removePageView(position);
	}

	public final Object instantiateItem(ViewGroup viewGroup, int position) {
		BrowseImageView wallpaperPage = BrowseImageView
				.create(activity.getApplicationContext());
		viewGroup.addView(wallpaperPage);
		activity.previewPager.setPageView(position, wallpaperPage);

		// Runs only while currentPage is null, so the selected page sets it up before bindPage
		// fills the view; later rebuilds of that position skip it.
		if (position == activity.position
				&& activity.currentPage == null) {
			activity.initCurrentPage(position);
		}

		activity.bindPage(wallpaperPage, position);
		return wallpaperPage;
	}
}
