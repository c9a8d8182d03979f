/*
 * Confirms the reset: logs an analytics event, then finishes with RESULT_OK.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Activity;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * OK of the reset dialog: returns RESULT_OK to DesktopSettings, which started this screen for
 * result 20020 and runs the reset.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {

	private final AdvancedActivity activity;

	ResetConfirmListener(AdvancedActivity advancedActivity) {
		activity = advancedActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(activity, "desktop_settings_advanced_reset_ok");
		dialog.dismiss();
		// The result must be set before finish, or the caller does not receive it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
