/*
 * Pager adapter for the browse screen that creates one BrowseImageView per page and keeps the
 * activity's previewPager registry in step. A page's view is registered when the page is created.
 * When the page is destroyed, the view is unregistered and its preview and image requests are
 * cancelled and forgotten. The page count follows the size of the unit list for activity.type.
 */
package com.zenlanor.elegant.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.wallpaper.widget.BrowseImageView;

final class WallPaperPagerAdapter extends PagerAdapter {
	final WallPaperBrowseActivity activity;

	WallPaperPagerAdapter(WallPaperBrowseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		this.activity.previewPager.removeImageView(position);
		// Cancelling both pending Volley requests stops images from being delivered to a page that
		// no longer exists.
		ImageLoader.ImageContainer task = this.activity.previewPager.getPreviewTask(position);
		if (task != null) {
			task.cancelRequest();
		}
		task = this.activity.previewPager.getImageTask(position);
		if (task != null) {
			task.cancelRequest();
		}
		this.activity.previewPager.removePreviewTask(position);

		this.activity.previewPager.removeImageTask(position);
	}

	@Override
	public final int getCount() {
		// The size is cached in activity.lastPosition. For example, with 10 cached and 20 units
		// now loaded, the cache becomes 20 and the pager is notified before 20 is returned.
		if (activity.lastPosition != activity.dataManager.getUnitsByType(
				activity.type).size()) {
			activity.lastPosition = activity.dataManager.getUnitsByType(
					activity.type).size();
			this.notifyDataSetChanged();
		}
		return activity.lastPosition;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return view == object;
	}


	@Override
    public final Object instantiateItem(ViewGroup container, int position) {
		BrowseImageView imageView = new BrowseImageView(activity.getApplicationContext());
		container.addView(imageView);
		// Registered by position so that destroyItem can find and release the view later.
		activity.previewPager.putImageView(position, imageView);
		activity.loadPreview(imageView, position);
		return imageView;
	}
}
