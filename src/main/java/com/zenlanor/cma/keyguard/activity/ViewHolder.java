/*
 * Caches one row's title, icon and check views so getView avoids repeated lookups.
 */
package com.zenlanor.cma.keyguard.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final AppListAdapter adapter;
	TextView title;
	ImageView icon;
	ImageView check;

	ViewHolder(AppListAdapter appListAdapter) {
		this.adapter = appListAdapter;
	}
}
