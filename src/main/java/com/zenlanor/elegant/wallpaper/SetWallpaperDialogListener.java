/*
 * Confirm-dialog listener whose confirm action removes the wallpaper currently being browsed. It
 * deletes that wallpaper's database row, its cached files and its bubble record, resets the
 * download bar, and closes the browse screen. Cancel only dismisses the dialog.
 */
package com.zenlanor.elegant.wallpaper;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.theme.widget.ConfirmDialog;
import com.zenlanor.elegant.theme.widget.ConfirmListener;

final class SetWallpaperDialogListener implements ConfirmListener {
	final WallPaperBrowseActivity activity;
	
	private final ConfirmDialog dialog;


	SetWallpaperDialogListener(WallPaperBrowseActivity activity,ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog ;
	}

	@Override
	public final void onConfirm() {
		// The unit is looked up by the static currentIndex within the list for activity.type, so
		// that index must lie inside the list when confirm is pressed.
		String wallPaperUrl = activity.dataManager.getUnitsByType(activity.type).get(WallPaperBrowseActivity.currentIndex).path ;
		activity.dbHelper.deleteRow(
				"wallpaperurl",
				wallPaperUrl );
		activity.wallpaperHelper
				.deleteCachedFiles(
						activity.getApplicationContext(),
						activity.dataManager.getUnitsByType(activity.type).get(WallPaperBrowseActivity.currentIndex)  );
		// The bubble record is keyed by the MD5 hash of the activity's wallpaperPath, the same
		// form of key the download callback writes.
		activity.wallpaperHelper.removeBubbleRecord(activity.getApplicationContext(), new Md5Hash(activity.wallpaperPath).getHash() );
		activity.downloadBar.showDownloadState();
		activity.finish();
	}
	@Override
	public final void onCancel() {
		dialog.dismiss();
	}
	
}
