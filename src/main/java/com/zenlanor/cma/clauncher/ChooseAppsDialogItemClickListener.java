/*
 * Handles taps in the dialog grid. It flips the tapped position's checked flag and adds or removes
 * that app's class name, never adding a duplicate. It enables OK once the count reaches minCount,
 * then refreshes the count text and the grid. Positions outside checked are ignored.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AdapterView;

final class ChooseAppsDialogItemClickListener implements
		AdapterView.OnItemClickListener {

	final ChooseAppsDialog dialog;

	ChooseAppsDialogItemClickListener(ChooseAppsDialog dialog) {
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (dialog.checked == null || dialog.checked.length <= position) {
			return;
		}
		boolean isChecked = !dialog.checked[position];
		dialog.checked[position] = isChecked;
		
		String className = dialog.allApps.get(position).intent
				.getComponent().getClassName();
		view.getTag();
		if (isChecked) {
			if (!dialog.selectedClassNames.contains(className)) {
				dialog.selectedClassNames.add(className);
			}
		} else {
			if (dialog.selectedClassNames.contains(className)) {
				dialog.selectedClassNames.remove(className);
			}
		}
		// With minCount 2, the second selection enables OK and deselecting back to one disables it
		// again.
		if (dialog.selectedClassNames.size() >= dialog.minCount) {
			dialog.okButton.setEnabled(true);
		} else {
			dialog.okButton.setEnabled(false);
		}
			
		dialog.updateCountText();
		if (dialog.adapter != null) {
			dialog.adapter.notifyDataSetChanged();
		}
	}

}
