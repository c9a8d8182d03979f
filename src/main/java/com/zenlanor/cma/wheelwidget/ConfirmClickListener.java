/*
 * Handles the reminder dialog's confirm button. It saves the opt-out when the checkbox was ticked,
 * then disables the icon, marks a download as running and starts DownloadPaperListTask.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	final wheelWidgetLayout layout;

	ConfirmClickListener(wheelWidgetLayout layout) {
		this.layout = layout;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The "true" string stored here is the value onClick compares against to skip this dialog
		// on later non-Wi-Fi clicks.
		if (layout.noNotify.booleanValue()) {
			SharedPreferences pref = this.layout.getContext().getSharedPreferences("isNoNeedToNotify",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("isNoNeedToNotify", "true");
			editor.commit();
		}
		dialog.dismiss();
		layout.iconView.setClickable(false);
		layout.downloading = true;
		DownloadPaperListTask downloadPaperListTask = new DownloadPaperListTask(layout);
		downloadPaperListTask.execute(new Void[0]);
	}
}
