/*
 * Handles the two buttons of the apply-wallpaper dialog. Confirming applies the unit at the
 * activity's current position: it stores and reports the unit, records the MD5 hash of its path as
 * the applied wallpaper, resets the download bar and closes the browse activity. Cancelling only
 * dismisses the dialog.
 */
package com.zenlanor.elegant.wallpaper;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.widget.OptionsDialog;
import com.zenlanor.elegant.widget.OptionsDialogCallback;

//apply wallpaper
final class ConfirmSetWallpaperListener implements OptionsDialogCallback {

	final WallPaperBrowseActivity activity;

	final OptionsDialog dialog;

	ConfirmSetWallpaperListener(WallPaperBrowseActivity activity, OptionsDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onPositiveClick() {
		ThemeDataStore.updateWallpaper(activity, activity.units.get(activity.position));
		ConnectivityUtil.reportWallpaper(activity.getApplicationContext(), 
				activity.units.get(activity.position));
		
		// Uses the same hash form that DownloadCallback compares download tags against.
		FeatureUtil.saveAppliedWallpaper(activity.getApplicationContext(), new Md5Hash(activity.units.get(activity.position).path).getHash());
		
		activity.downloadBar.showInstall();
		activity.finish();
	}

	@Override
	public final void onNegativeClick() {
		dialog.dismiss();
	}
}
