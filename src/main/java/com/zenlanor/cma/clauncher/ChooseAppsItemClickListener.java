/*
 * Toggles selection of the tapped app in the ChooseApps grid and updates its mark through the view
 * holder tag. It keeps chooseApps.selectedCount in step and switches the start button image to
 * normal when the count leaves 0.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AdapterView;

final class ChooseAppsItemClickListener implements AdapterView.OnItemClickListener

{
	final ChooseApps chooseApps;
	
	ChooseAppsItemClickListener(ChooseApps chooseApps) {
		this.chooseApps = chooseApps;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectableApp selectedApp = chooseApps.adapter.getItemAt(position);
		AppItemViewHolder viewHolder = (AppItemViewHolder) view.getTag();
		selectedApp.selected = !selectedApp.selected;
		viewHolder.selectedMark.setSelected(selectedApp.selected);
		if (selectedApp.selected) {
			if (chooseApps.selectedCount == 0) {
				chooseApps.startButton.setImageResource(R.drawable.choose_apps_button_start_normal);
			}

			chooseApps.selectedCount++;
		} else {
			// The check runs before the decrement, so the button turns disabled exactly on the
			// 1-to-0 step.
			if (chooseApps.selectedCount == 1) {
				chooseApps.startButton.setImageResource(R.drawable.choose_apps_button_start_disabled);
			}
			
			chooseApps.selectedCount--;
		}
	}
}
