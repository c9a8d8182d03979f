/*
 * Confirm-button handler for the wallpaper dialog: when the layout's dontAskAgain flag is set it
 * stores "true" under isNoNeedToNotify, then dismisses the dialog and starts a
 * WallpaperDownloadTask.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NoNotifyConfirmListener implements DialogInterface.OnClickListener {
	final wheelWidgetLayout layout;

	NoNotifyConfirmListener(wheelWidgetLayout wheelWidgetLayout) {
		layout = wheelWidgetLayout;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		if (this.layout.dontAskAgain) {
			SharedPreferences.Editor edit = this.layout.getContext().getSharedPreferences("isNoNeedToNotify", 0).edit();
			edit.putString("isNoNeedToNotify", "true");
			edit.commit();
		}
		dialogInterface.dismiss();
		// The cover is disabled and applying is set before the task starts;
		// WallpaperDownloadTask.onPostExecute restores both when it finishes.
		this.layout.coverView.setClickable(false);
		this.layout.applying = true;
		new WallpaperDownloadTask(this.layout).execute(new Void[0]);
	}
}
