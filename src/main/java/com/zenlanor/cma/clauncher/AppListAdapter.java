/*
 * Adapter for the chooser's app grid. setItems copies the given SelectableApp list into its own
 * list and invalidates the grid. getView inflates choose_apps_item only when no recycled view is
 * given, caching the child views in an AppItemViewHolder tag, then binds icon, title and selection
 * state. Item ids are simply positions.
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

final class AppListAdapter extends BaseAdapter
{
	final ChooseApps chooseApps;
	private LayoutInflater inflater;
	// 列表数据集
	private ArrayList<SelectableApp> items = new ArrayList<SelectableApp>();
	
	
	public AppListAdapter(ChooseApps chooseApps, Context context)
	{
		this.chooseApps = chooseApps;
		inflater = LayoutInflater.from(context);		
	}

	/**
	 * Copies rather than keeps the caller's list; a null argument leaves the adapter empty. The
	 * grid is invalidated in both cases.
	 */
	public final void setItems(ArrayList<SelectableApp> data) {
		items.clear();
		if (data != null) {
			items.addAll(data);
		}
		notifyDataSetInvalidated();
	}
	
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return getItemAt(position);
	}
	
	public final SelectableApp getItemAt(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		// With no items the given convertView is returned untouched, which may be null.
		if (!items.isEmpty()) {
			AppItemViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.choose_apps_item, null, false);
				ImageView icon = (ImageView) convertView.findViewById(R.id.choose_apps_item_icon);
				TextView title = (TextView) convertView.findViewById(R.id.choose_apps_item_title);
				ImageView selectedMark = (ImageView) convertView.findViewById(R.id.choose_apps_item_selected_mark);
				viewHolder = new AppItemViewHolder(chooseApps, icon, title, selectedMark);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AppItemViewHolder) convertView.getTag();
			}
			
			SelectableApp selectedApp = (SelectableApp)items.get(position);
			viewHolder.icon.setImageDrawable(new IconDrawable(selectedApp.app.iconBitmap));
			viewHolder.title.setText(selectedApp.app.title);
			// The selected state drives the mark's drawable, so recycled cells never keep a
			// previous app's mark.
			viewHolder.selectedMark.setSelected(selectedApp.selected);			
		}
		
		return convertView;
	}
	
	/**
	 * Does not notify the grid, so a later setItems or notify call is needed to refresh what is
	 * shown.
	 */
	public final void clearItems() {
		items.clear();
	}

}
