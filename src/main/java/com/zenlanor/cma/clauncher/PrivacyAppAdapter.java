/*
 * Backs the app grid of SelectAppList. setApps puts the selected apps first, and the apps list
 * keeps that order afterwards. toggle only changes membership in selected, so a toggled app keeps
 * its place in the grid. list.offset follows the selected count and list.count the total, both
 * written straight into the SelectAppList. getView reads both lists, so each redraw shows the
 * current choice.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter of SelectAppList: the selected apps first, then the others; a selected app shows
 * its mark and a faded icon. setApps keeps the list's offset (selected) and count (total).
 */
final class PrivacyAppAdapter extends BaseAdapter {
	private final SelectAppList list;
	private final LayoutInflater inflater;
	private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	/**
	 * Membership only. contains and remove go by AppInfo equality, and apps alone decides the
	 * order.
	 */
	private final ArrayList<AppInfo> selected = new ArrayList<AppInfo>();

	PrivacyAppAdapter(SelectAppList list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setApps(ArrayList<AppInfo> selectedApps, ArrayList<AppInfo> otherApps) {
		apps.clear();
		selected.clear();
		apps.addAll(selectedApps);
		selected.addAll(selectedApps);
		apps.addAll(otherApps);
		// For 3 selected apps and 10 others, offset becomes 3 and count 13.
		list.offset = selectedApps.size();
		list.count = apps.size();
		notifyDataSetChanged();
	}

	/** Selects or unselects the app at the position and returns it; offset follows. */
	final AppInfo toggle(int position) {
		AppInfo app = apps.get(position);
		// remove returns true when the app was selected, so one test both unselects it and picks
		// the branch; otherwise it is added.
		if (selected.remove(app)) {
			list.offset--;
		} else {
			selected.add(app);
			list.offset++;
		}
		notifyDataSetChanged();
		return app;
	}

	/** The selected apps in list order. */
	public final ArrayList<AppInfo> getSelectedApps() {
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		// The result follows grid order, not the order of the clicks: with a grid of A, B, C,
		// toggling C and then A returns A, C.
		for (AppInfo app : apps) {
			if (selected.contains(app)) {
				result.add(app);
			}
		}
		return result;
	}

	public final void clear() {
		apps.clear();
		selected.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever setApps reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and every field is set again below, so no state from another
		// app remains.
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.select_app_item, parent, false);
		AppInfo app = apps.get(position);
		boolean isSelected = selected.contains(app);
		ImageView icon = (ImageView) view.findViewById(R.id.select_app_icon);
		icon.setImageDrawable(new IconDrawable(app.iconBitmap));
		// ViewHelper sets the alpha through the nineoldandroids library; a selected app is drawn
		// at 0.4.
		com.nineoldandroids.view.ViewHelper.setAlpha(icon, isSelected ? 0.4f : 1.0f);
		view.findViewById(R.id.select_app_mark).setVisibility(isSelected ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.select_app_title)).setText(app.title);
		return view;
	}
}
