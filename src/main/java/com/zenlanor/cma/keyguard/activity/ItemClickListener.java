/*
 * Handles a tap on an app row: flips that row's checked flag, recomputes whether every row is now
 * checked to drive the select-all control, and saves settings.
 */
package com.zenlanor.cma.keyguard.activity;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final KeyguardSettingActivity activity;

	ItemClickListener(
			KeyguardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String temp = "item click position = " + position + " checked = "
				+ activity.settingAdapter.getAppItem(position).checked;
		// The toggle happens only while notifyApps is non-empty, yet the select-all update and the
		// save run either way.
		if (activity.notifyApps.size() > 0) {
			boolean selected = activity.settingAdapter.getAppItem(position).checked;
			activity.settingAdapter.getAppItem(position).checked = (!selected);
			activity.settingAdapter.notifyDataSetChanged();
		}
		boolean allSelected = false;
		// Follows the same rule as AppListAdapter.isAllChecked: a null or empty list counts as not
		// all selected.
		if (activity.settingAdapter.items != null
				&& activity.settingAdapter.items.size() > 0) {
			allSelected = true;
			for (AppItem item : activity.settingAdapter.items) {
				if (!item.checked) {
					allSelected = false;
				}
			}
		}
		activity.allSelected = allSelected;
		activity.selectAllView.setSelected(activity.allSelected);
		activity.saveSettings();
	}
}
