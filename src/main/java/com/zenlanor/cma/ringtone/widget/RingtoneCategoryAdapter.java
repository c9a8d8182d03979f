/*
 * Shows categories as grid cells of beauty_ring_grid_item, with the name in the title view, over
 * the category list it was given, so loaded categories appear once the adapter is notified.
 */
package com.zenlanor.cma.ringtone.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.model.RingtoneItem;

import java.util.List;

/** Category grid cells; the row id is the category id. */
public class RingtoneCategoryAdapter extends BaseAdapter {
	private final List<RingtoneItem> items;
	private boolean scrolling;

	public RingtoneCategoryAdapter(List<RingtoneItem> items) {
		this.items = items;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returning RingtoneItem.id makes the id passed to an AdapterView click listener the
		// category id, not the position.
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its layout, so only the title is rebound.
		View v = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_ring_grid_item, parent, false);
		((TextView) v.findViewById(R.id.ringtone_grid_title_txv)).setText(items.get(position).name);
		return v;
	}
}
