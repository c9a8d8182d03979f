/*
 * Keeps the three child views of one app grid cell so AppListAdapter2 can rebind a recycled cell
 * without finding them again; stored as the cell's tag.
 */
package com.zenlanor.cma.clauncher;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
	final SelectAppLayout selectAppLayout;
	public ImageView selectedMark;
	public TextView titleView;
	public ImageView iconView;

	public AppViewHolder(SelectAppLayout selectAppLayout, ImageView selectedMark, TextView titleView, ImageView iconView) {
		this.selectAppLayout = selectAppLayout;
		this.selectedMark = selectedMark;
		this.titleView = titleView;
		this.iconView = iconView;
	}
}
