/*
 * On a single tap, dismisses the folder while its app list view is absent, first logging an
 * analytics event for folders of type tool.
 */
package com.zenlanor.cma.clauncher;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.umeng.analytics.MobclickAgent;

final class FolderTapListener extends
		GestureDetector.SimpleOnGestureListener {
	final Folder folder;

	FolderTapListener(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		if (folder.appListView == null) {
			if (this.folder.info != null) {

				if ("tool".equals(this.folder.info.folderType)) {
					MobclickAgent.onEvent(folder.getContext(), "icon_click_tool_folder_manager_cancel");
				}
			}
			this.folder.launcher.dismissFolder(this.folder);
		}
		// Every tap is consumed, including taps while the app list is shown, which do nothing
		// else.
		return true;
	}
}
