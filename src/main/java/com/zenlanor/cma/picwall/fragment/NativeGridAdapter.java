/*
 * Adapts the fragment's list of downloaded pictures, read fresh on each call, to grid cells with a
 * thumbnail, a title and a check mark. In edit mode the check means selected, with selectionMap
 * keyed by position. Otherwise it marks the picture whose thumbnail URL equals the stored
 * inUsePosition.
 */
package com.zenlanor.cma.picwall.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.model.PicItem;

/** The downloaded pictures; marks the one in use, or in edit mode the selected ones. */
final class NativeGridAdapter extends BaseAdapter {
	private final NativeFragment fragment;

	NativeGridAdapter(NativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.picItems.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.picItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: fragment.getLayoutInflater().inflate(R.layout.pic_grid_item, parent, false);
		PicItem item = (PicItem) getItem(position);
		fragment.imageWorker.loadImage(item.iconPath, (ImageView) view.findViewById(R.id.pic_thumb));
		((TextView) view.findViewById(R.id.pic_title)).setText(item.getTitle());
		// Example: directory "a/b/" gives HOST plus "a/b/wallpaper_s.jpg", and the cell is checked
		// only when that equals inUsePosition exactly.
		boolean marked = fragment.editMode ? fragment.selectionMap.containsKey(Integer.valueOf(position))
				: (item.getBaseUrl() + "wallpaper_s.jpg").equals(fragment.inUsePosition);
		// GONE is set explicitly, because a recycled cell may still show the check of its previous
		// item.
		view.findViewById(R.id.pic_check).setVisibility(marked ? View.VISIBLE : View.GONE);
		return view;
	}
}
