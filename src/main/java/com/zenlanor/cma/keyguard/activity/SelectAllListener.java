/*
 * Flips the select-all state on click, copies it to every app row, redraws the list and saves
 * settings.
 */
package com.zenlanor.cma.keyguard.activity;

import android.view.View;

import java.util.Iterator;

final class SelectAllListener implements View.OnClickListener {
	final KeyguardSettingActivity activity;

	SelectAllListener(
			KeyguardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.allSelected = !activity.allSelected;
		activity.selectAllView.setSelected(
				activity.allSelected);
		if ((activity.settingAdapter != null)
				&& (activity.settingAdapter.items != null)
				&& (activity.settingAdapter.items.size() > 0)) {
			Iterator<AppItem> iterator = activity.settingAdapter.items
					.iterator();
			// The redraw runs once, after the last item is set; with a null or empty list nothing
			// is redrawn, but settings are still saved.
			while (true) {
				if (!iterator.hasNext()) {
					activity.settingAdapter.notifyDataSetChanged();
					break;
				}
				(iterator.next()).checked = activity.allSelected;
			}
		}

		activity.saveSettings();
	}
}
