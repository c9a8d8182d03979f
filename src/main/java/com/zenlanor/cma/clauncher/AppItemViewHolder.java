/*
 * Holds the icon, title and selection-mark views of one chooser cell, so AppListAdapter can reuse
 * them through the view tag.
 */
package com.zenlanor.cma.clauncher;

import android.widget.ImageView;
import android.widget.TextView;

final class AppItemViewHolder
{
	public ImageView icon;
	public TextView title;
	public ImageView selectedMark;
	final ChooseApps chooseApps;
	
	public AppItemViewHolder(ChooseApps chooseApps, ImageView icon, TextView title, ImageView selectedMark) {
		this.chooseApps = chooseApps;
		this.icon = icon;
		this.title = title;
		this.selectedMark = selectedMark;
	}
}
