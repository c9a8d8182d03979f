/*
 * Shows a pager of theme picks, two images per page, taking items from the end of the list
 * backwards. Because getItemPosition returns POSITION_NONE, setItems makes the pager rebuild every
 * page from the new list. instantiateItem inflates a page and passes both image slots to
 * loadImage. onClick reads a clicked image's tag and builds an Intent for one of three detail
 * screens, which it starts for a result.
 */
package com.zenlanor.elegant.theme.adapter;

import com.zenlanor.elegant.widget.RecyclingImageView;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeItemModel;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;

import java.util.ArrayList;
import java.util.List;
import com.zenlanor.elegant.stats.Analytics;

public class ThemePicksHeaderAdapter extends PagerAdapter implements
		View.OnClickListener {

	private Activity activity;
	/**
	 * setItems replaces this reference rather than copying it, so the pager reads whatever list
	 * was last passed there.
	 */
	private List<ThemeItemModel> items = new ArrayList<ThemeItemModel>();

	public ThemePicksHeaderAdapter(Activity activity) {
		this.activity = activity;
	}

	public final void setItems(List<ThemeItemModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final List<ThemeItemModel> getItems() {
		return items;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(activity, R.layout.picks_header_item, null);
		container.addView(view);

		// With fewer than two items no image is loaded, so a one-item list shows a single page
		// with empty slots.
		if (items.size() >= 2) {
			ImageView image1 = (ImageView) view.findViewById(R.id.header_image_first), image2 = (ImageView) view
					.findViewById(R.id.header_image_second);
			// Page p covers slots 2p and 2p+1, so page 1 asks for slots 2 and 3.
			position = position * 2;
			loadImage(image1, position);
			loadImage(image2, position + 1);
		}

		return view;
	}

	private void loadImage(final ImageView image, final int pos) {
		// items are shown from the end of the list; an odd count leaves the last slot empty
		ThemeItemModel pageItem = pos >= items.size() ? null : items.get(items
				.size() - pos - 1);
		// With five items, slot 0 maps to index 4 and slot 1 to index 3, while slot 4 maps to
		// index 0; slot 5 is past the end, so its image gets no listener and no picture.
		if (pageItem != null) {
			image.setOnClickListener(this);
			DataManager.getInstance().loadImage(pageItem, (RecyclingImageView) image, R.drawable.theme_default_preview, 0,
					image.getWidth(), image.getHeight());
		}
	}

	@Override
	public int getCount() {
		// Two items per page, rounded up: five items give (5+1)/2 = 3 pages, and a null list or
		// one of up to two items still gives one page.
		return items != null && items.size() > 2 ? (items.size() + 1) / 2 : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-instantiate every page after
		// notifyDataSetChanged, so new items always replace the old pages.
		return POSITION_NONE;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The id check limits navigation to the two header image slots, whatever other view might
		// share this listener.
		if (id == R.id.header_image_first || id == R.id.header_image_second) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			ThemeItemModel item = (ThemeItemModel) v.getTag();
			// 有主题信息时直接进入主题预览页面
			ThemeInfoModel themeInfoModel = item.theme;
			if (themeInfoModel != null) {
				b.putString("title", themeInfoModel.title);
				b.putParcelable("theme_info", themeInfoModel);
				i.setClass(activity, ThemePreviewDetailActivity.class);
			} else if ("3".equals(item.type)) {
				// a category opens its themes the way the category list opens it
				b.putString("title", item.title);
				b.putString("id", item.targetId);
				b.putString("description", item.description);
				b.putInt("requestType", 4);
				b.putInt("frgment_type", 16);
				i.setClass(activity, ThemeDetailsActivity.class);
			} else {
				// Any other type opens the subject detail screen and records an analytics event;
				// unlike the category branch, it sends no requestType.
				b.putString("title", item.title);
				b.putString("id", item.targetId);
				b.putString("description", item.description);
				b.putInt("frgment_type", 64);
				i.setClass(activity, ThemeSubjectDtailActivity.class);
				Analytics.onEvent("elegant_click_theme_subject");
			}
			i.putExtras(b);
			// Started for a result, so the hosting activity's onActivityResult receives the
			// outcome under request code 291.
			activity.startActivityForResult(i, 291);
		}
	}
}
