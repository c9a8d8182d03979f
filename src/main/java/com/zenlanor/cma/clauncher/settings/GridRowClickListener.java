/*
 * Positive button of grid confirmation 2003: dismisses it, stores row "4" and calls setRow(0) on
 * the activity's gridFragment, which is set only on the grid screen.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.WorkspaceGridPrefs;

final class GridRowClickListener implements android.content.DialogInterface.OnClickListener {

	private final AdvancedActivity activity;

	GridRowClickListener(AdvancedActivity advancedActivity) {
		super();
		activity = advancedActivity;
	}

	@Override
	public final void onClick(DialogInterface onclicklistener, int i) {
		onclicklistener.dismiss();
		WorkspaceGridPrefs.saveRow(activity, "4");
		activity.gridFragment.setRow(0);
	}

}
