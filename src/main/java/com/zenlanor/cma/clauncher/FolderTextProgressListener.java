/*
 * Connects the app list picker to its folder: progress updates set the list title, cancel hides
 * the picker, and confirm syncs the chosen apps into the folder before hiding it. The add and
 * toggle hooks do nothing.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class FolderTextProgressListener implements
		LoadProgressListener {
	final Folder folder;
	private final String format;

	FolderTextProgressListener(Folder folder, String format) {
		this.folder = folder;
		this.format = format;
	}

	@Override
	public final void onAddClicked() {
	}

	@Override
	public final void onCancel() {
		this.folder.hideAppListPicker();
	}

	@Override
	public final void onItemToggled(AppInfo appInfo) {
	}

	@Override
	public final void onConfirm(ArrayList<AppInfo> appInfos) {
		// Items are synced before the list closes. onCancel closes the list without syncing.
		this.folder.syncItems(this.folder.info, appInfos);
		this.folder.hideAppListPicker();
	}

	@Override
	public final void onProgress(int current, int total) {
		// With a format such as "%d/%d", current 3 and total 10 give the title "3/10".
		String str = String.format(this.format, new Object[] { Integer.valueOf(current), Integer.valueOf(total) });
		this.folder.appListView.setTitle(str);
	}
}
