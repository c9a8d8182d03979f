/*
 * Fills the local grid from state owned by NativeIconBgActivity: iconItems, editMode,
 * selectedPositions and selectedIndex. NativeItemClickListener changes that state and then calls
 * notifyDataSetChanged, so every mark shown here reflects the last tap.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.cache.BitmapCache;
import com.zenlanor.cma.clauncher.R;

/** The local grid: the four built-in backgrounds, then the downloaded ones; marks the applied or selected ones. */
final class NativeIconBgAdapter extends BaseAdapter {
	private final NativeIconBgActivity activity;

	NativeIconBgAdapter(NativeIconBgActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The four fixed cells always come first. Position p >= 4 maps to iconItems index p - 4,
		// so six downloaded items give a count of 10, and position 5 shows item 1.
		return 4 + activity.iconItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Built-in cells have no item and return null, so callers must test the position before
		// casting.
		return position < 4 ? null : activity.iconItems.get(position - 4);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.icon_bg_item, parent, false);
		ImageView preview = (ImageView) view.findViewById(R.id.iconbg_preview);
		TextView title = (TextView) view.findViewById(R.id.iconbg_title);
		if (position < 4) {
			NativeIconBgActivity.bindBuiltInIconBg(activity, position, preview, title);
		} else {
			IconBgItem item = (IconBgItem) getItem(position);
			preview.setImageBitmap(BitmapCache.loadBitmapFrom(item.resId, item.id));
			title.setText(item.name);
		}
		// Edit mode marks the keys of selectedPositions; otherwise only the cell whose position
		// string equals selectedIndex is marked. Visibility is set in both cases because recycled
		// views keep their old state.
		boolean marked = activity.editMode ? activity.selectedPositions.containsKey(Integer.valueOf(position))
				: String.valueOf(position).equals(activity.selectedIndex);
		view.findViewById(R.id.iconbg_check).setVisibility(marked ? View.VISIBLE : View.GONE);
		return view;
	}
}
