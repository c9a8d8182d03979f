/*
 * Feeds a grid of apps in which the first columnCount positions are empty header cells and every
 * later position maps to an AppItem at index position minus columnCount. setApps rebuilds the list
 * with selected apps first and then the others, writes selectedCount and totalCount back onto the
 * shared SelectAppLayout, and notifies the grid. getView recycles cells tagged with an
 * AppViewHolder. getSelectedApps reads the selection flags back in list order.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class AppListAdapter2 extends BaseAdapter {
	/**
	 * Index here equals adapter position minus selectAppLayout.columnCount; after setApps all
	 * selected items sit before the unselected ones.
	 */
	private ArrayList<AppItem> items;
	final SelectAppLayout selectAppLayout;

	private AppListAdapter2(SelectAppLayout selectAppLayout) {
		this.items = new ArrayList();
		this.selectAppLayout = selectAppLayout;
	}

	AppListAdapter2(SelectAppLayout selectAppLayout, byte unused) {
		this(selectAppLayout);
	}

	@Override
	public final Object getItem(int position) {
		// Callers must pass a position of at least columnCount; a header position gives a negative
		// index, which ArrayList.get rejects.
		return this.getAppItem(position - this.selectAppLayout.columnCount);
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	@Override
	public int getCount() {
		// The header row is always counted: 10 apps with columnCount 4 give 14 positions, 0–3
		// header and 4–13 apps, and no apps still give 4.
		return items.size() + selectAppLayout.columnCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		View view;
		// With no items every position, header cells included, gets a bare View without the header
		// layout params.
		if (this.items.isEmpty()) {
			view = new View(this.selectAppLayout.context);
		} else if (position < this.selectAppLayout.columnCount) {
			// the first row holds empty header cells
			view = new View(this.selectAppLayout.context);
			view.setLayoutParams(this.selectAppLayout.headerLayoutParams);
		} else {
			// Only views that carry a holder tag are reused; header cells are untagged plain
			// Views, so they are never rebound as app cells.
			if (convertView != null && convertView.getTag() != null) {
				view = convertView;
				holder = (AppViewHolder) convertView.getTag();
			} else {
				view = this.selectAppLayout.inflater.inflate(2130903177, null, false);
				ImageView selectedMark = (ImageView) view.findViewById(2131492986);
				TextView titleView = (TextView) view.findViewById(2131492930);
				ImageView iconView = (ImageView) view.findViewById(2131493346);
				holder = new AppViewHolder(this.selectAppLayout, selectedMark, titleView, iconView);
				view.setTag(holder);
			}

			AppItem item = this.getAppItem(position - this.selectAppLayout.columnCount);
			byte visibility;
			// 0 and 8 are View.VISIBLE and View.GONE, so the mark shows only on selected items and
			// takes no space otherwise.
			if (item.selected) {
				visibility = 0;
			} else {
				visibility = 8;
			}

			holder.selectedMark.setVisibility(visibility);
			View iconView = holder.iconView;
			float alpha;
			// Selected icons are drawn at 40% opacity; unselected ones at full opacity.
			if (item.selected) {
				alpha = 0.4F;
			} else {
				alpha = 1.0F;
			}

			com.nineoldandroids.view.ViewHelper.setAlpha(iconView, alpha);
			CharSequence title;
			Bitmap icon;
			// Shortcuts take their icon through the layout's icon cache and their title from
			// shortcutInfo; other apps use their own bitmap and title.
			if (item.app.isShortcut) {
				icon = item.app.shortcutInfo.getIcon(this.selectAppLayout.iconCache);
				title = item.app.shortcutInfo.title;
			} else {
				icon = item.app.iconBitmap;
				title = item.app.title;
			}

			holder.iconView.setImageDrawable(new IconDrawable(icon));
			holder.titleView.setText(title);
		}

		return view;
	}

	public final void setApps(ArrayList<AppInfo> selectedApps,
			ArrayList<AppInfo> otherApps) {
		this.items.clear();
		// Counts are reset before rebuilding, so a null list adds nothing and leaves its share at
		// zero.
		this.selectAppLayout.selectedCount = 0;
		this.selectAppLayout.totalCount = 0;
		int otherSize;
		AppItem item;
		if (selectedApps != null) {
			int size = selectedApps.size();

			for (int i = 0; i < size; ++i) {
				ArrayList list = this.items;
				item = new AppItem(this.selectAppLayout, (AppInfo) selectedApps.get(i), true);
				list.add(item);
			}

			// With 3 selected and 5 other apps this gives selectedCount 3, then totalCount 3 + 5 =
			// 8.
			this.selectAppLayout.selectedCount = this.selectAppLayout.selectedCount + size;
			this.selectAppLayout.totalCount = this.selectAppLayout.totalCount + size;
		}

		if (otherApps != null) {
			otherSize = otherApps.size();

			for (int i = 0; i < otherSize; ++i) {
				ArrayList list = this.items;
				AppItem otherItem = new AppItem(this.selectAppLayout, (AppInfo) otherApps.get(i), false);
				list.add(otherItem);
			}

			this.selectAppLayout.totalCount = this.selectAppLayout.totalCount + otherSize;
		}

		this.notifyDataSetChanged();
	}

	public final ArrayList<AppInfo> getSelectedApps() {
		ArrayList result = new ArrayList();
		int size = this.items.size();

		for (int i = 0; i < size; ++i) {
			AppItem item = (AppItem) this.items.get(i);
			if (item.selected) {
				result.add(item.app);
			}
		}

		return result;
	}

	/**
	 * Empties the list only; the counts keep their values and the grid is not notified.
	 */
	public final void clear() {
		this.items.clear();
	}

	public final AppItem getAppItem(int position) {
		return (AppItem) this.items.get(position);
	}
}
