/*
 * Callback contract for SelectAppList owners; after each tap on a selectable list,
 * ListItemClickListener calls onItemToggled and then onProgress.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * Events of an app list (SelectAppList): the selection count changed, an app was toggled, the
 * user confirmed the selected apps, cancelled, or tapped the add button.
 */
public interface LoadProgressListener {
	void onProgress(int selected, int total);

	void onItemToggled(AppInfo appInfo);

	void onConfirm(ArrayList<AppInfo> selectedApps);

	void onCancel();

	void onAddClicked();
}
