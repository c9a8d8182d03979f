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
		if (layout.noNotify.booleanValue()) {
			Context ctx = this.layout.getContext();
			String prefsKey = "isNoNeedToNotify";
			int prefsMode = 0;
			SharedPreferences pref = ctx.getSharedPreferences(prefsKey, prefsMode);
			SharedPreferences.Editor editor = pref.edit();
			String noNotify = "isNoNeedToNotify";
			String trueValue = "true";
			editor.putString(noNotify, trueValue);
			editor.commit();
		}
		dialog.dismiss();
		layout.iconView.setClickable(false);
		layout.downloading = true;
		DownloadPaperListTask downloadPaperListTask = new DownloadPaperListTask(layout);
		Void[] voidValues = new Void[0];
		downloadPaperListTask.execute(voidValues);
	}
}
