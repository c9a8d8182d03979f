/*
 * Receives events from the white-list SelectAppList: onProgress re-formats the title with selected
 * and total counts; onCancel and onConfirm tear the dialog down through clearWhiteListDialog.
 * onConfirm also empties activity.whiteList and hands the confirmed apps to WhiteListSaveThread,
 * which refills and persists it off the UI thread.
 */
package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.LoadProgressListener;

import java.util.ArrayList;

final class WhiteListCallback implements LoadProgressListener {

	private final String title;
	private final AdvancedActivity activity;

	WhiteListCallback(AdvancedActivity advancedActivity, String s) {
		super();
		activity = advancedActivity;
		title = s;
	}

	@Override
	public final void onCancel() {
		activity.clearWhiteListDialog();
	}

	@Override
	public final void onProgress(int slectApps, int totalApps) {
		String newTitle = String.format(title, Integer.valueOf(slectApps),
				Integer.valueOf(totalApps));
		activity.appListView.setTitle(newTitle);
	}

	@Override
	public final void onItemToggled(AppInfo appInfo) {

	}

	@Override
	public final void onConfirm(ArrayList<AppInfo> arraylist) {
		// Cleared here on the UI thread before the thread starts, so the thread only appends.
		activity.whiteList.clear();
		(new WhiteListSaveThread(activity, "saveWhiteList", arraylist)).start();
		activity.clearWhiteListDialog();
	}

	@Override
	public final void onAddClicked() {

	}

}
