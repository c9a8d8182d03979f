/*
 * Positive button of the exit confirmation (dialog 2002): logs an analytics event, then asks
 * LauncherApplication to exit the launcher.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

final class ExitClickListener implements android.content.DialogInterface.OnClickListener {

	private final AdvancedActivity activity;

	ExitClickListener(AdvancedActivity advancedActivity) {
		super();
		activity = advancedActivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		MobclickAgent.onEvent(activity,"desktop_settings_advanced_exit_ok");
		((LauncherApplication)activity.getApplication()).exitLauncher();
	}
}
