/*
 * Backs the keyguard settings app list with a list of AppItem rows, whose checked flags are the
 * selection. The static helpers read or set those flags across the whole list. getView binds each
 * row's label, icon and checked state into a recycled view, using a ViewHolder stored as the
 * view's tag. The constructor stores the list reference without copying it.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.List;

final class AppListAdapter extends BaseAdapter {
	final KeyguardSettingActivity activity;
	List<AppItem> items;
	LayoutInflater inflater;

	AppListAdapter(
			KeyguardSettingActivity activity, Context context,
			List<AppItem> items) {
		this.activity = activity;
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	/**
	 * Sets every item's flag and then redraws; a null or empty list is left untouched and causes
	 * no redraw.
	 */
	static void setAllChecked(AppListAdapter adapter, boolean checked) {
		if (adapter.items != null && adapter.items.size() > 0) {
			for (AppItem item : adapter.items) {
				item.checked = checked;
			}
			adapter.notifyDataSetChanged();
		}
	}

	// false for an empty list
	static boolean isAllChecked(AppListAdapter adapter) {
		if (adapter.items != null && adapter.items.size() > 0) {
			// Any single unchecked item makes the result false; the loop keeps scanning, but the
			// answer cannot change back.
			boolean allChecked = true;
			for (AppItem item : adapter.items) {
				if (!item.checked) {
					allChecked = false;
				}
			}
			return allChecked;
		}
		return false;
	}

	/**
	 * Returns a new list of checked items' package names in list order; it is empty when nothing
	 * is checked or the list is null.
	 */
	static List<String> getCheckedPackages(AppListAdapter adapter) {
		List<String> packages = new ArrayList<String>();
		if (adapter.items != null && adapter.items.size() > 0) {
			for (AppItem item : adapter.items) {
				if (item.checked) {
					packages.add(item.packageName);
				}
			}
		}
		return packages;
	}

	public final AppItem getAppItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getAppItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an id does not follow its item when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		// Inflates a row only when no recycled view is offered; a recycled view already carries
		// its ViewHolder in its tag, so the three child lookups happen once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			view = this.inflater.inflate(R.layout.keyguard_setting_item, null);
			viewHolder.title = ((TextView) view
					.findViewById(R.id.item_title));
			viewHolder.icon = ((ImageView) view.findViewById(R.id.item_icon));
			viewHolder.check = ((ImageView) view
					.findViewById(R.id.item_check));
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.title.setText(getAppItem(position).label);
		viewHolder.icon.setImageBitmap(getAppItem(position).icon);
		// The check image shows state through its selected flag, since an ImageView has no checked
		// property.
		viewHolder.check.setSelected(getAppItem(position).checked);
		return view;
	}
}
