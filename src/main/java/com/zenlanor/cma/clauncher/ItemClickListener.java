/*
 * Handles a click in the create-folder grid by toggling that app's checked flag and keeping the
 * dialog's list of selected class names in step. OK is enabled only while at least minCount class
 * names are selected. The count text and the grid are then refreshed.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final CreateFolderDialog owner;
	
	ItemClickListener(final CreateFolderDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Clicks made before the checked array exists, or beyond its length, are ignored.
		if (owner.checked == null || owner.checked.length <=position) {
			return;
		}
		boolean checked = !owner.checked[position];
		owner.checked[position] = checked;
		
		// Selection is keyed by the launch component's class name, so two apps with the same class
		// name count as one.
		final String className = owner.allApps.get(position).intent.getComponent().getClassName();
		
		if (checked) {
			if (!owner.selectedClassNames.contains(className)) {
				owner.selectedClassNames.add(className);
			}
		} else {
			if (owner.selectedClassNames.contains(className)) {
				owner.selectedClassNames.remove(className);
			}
		}
		
		if (owner.selectedClassNames.size() >= owner.minCount) {
			owner.okButton.setEnabled(true);
		} else {
			owner.okButton.setEnabled(false);
		}
		owner.updateCountText();
		CreateFolderDialog.refreshGrid(owner);
	}
}
