/*
 * Shows the fragment's category list, reading it on every call, so a null list counts as empty.
 * Each cell tags its main image with the category's image URL and its strip with that URL plus
 * "#blur". It then hands both views and the blur key to the fragment's loadCategoryImage.
 */
package com.zenlanor.cma.picwall.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.model.PicItem;

/** The category grid: image, blurred strip under it, name. */
final class CategoryAdapter extends BaseAdapter {
	private final CatrgoryFragment fragment;

	CategoryAdapter(CatrgoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.categories == null ? 0 : fragment.categories.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads the list directly; the grid asks only for positions below
		// the count.
		return fragment.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: fragment.getLayoutInflater().inflate(R.layout.pic_category_item, parent, false);
		PicItem category = (PicItem) getItem(position);
		ImageView image = (ImageView) view.findViewById(R.id.pic_category_image);
		ImageView strip = (ImageView) view.findViewById(R.id.pic_category_strip);
		// The tags are set before loading, so a recycled cell carries the current category's keys
		// and not those of its previous one.
		image.setTag(category.iconPath);
		strip.setTag(category.iconPath + "#blur");
		((TextView) view.findViewById(R.id.pic_category_name)).setText(category.getTitle());
		fragment.loadCategoryImage(category.iconPath, image, strip, category.iconPath + "#blur");
		return view;
	}
}
