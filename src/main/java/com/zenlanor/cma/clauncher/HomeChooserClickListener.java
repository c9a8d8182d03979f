/*
 * Handles the positive dialog choice by opening the home chooser. It records wake as true, resets
 * the times counter, starts a MAIN intent with HOME and DEFAULT categories, shows the home cling,
 * then calls Launcher.access$1400.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.zenlanor.cma.clauncher.prefs.StartupPreferences;

final class HomeChooserClickListener implements DialogInterface.OnClickListener {
	HomeChooserClickListener(Launcher launcher, StartupPreferences prefs) {
		this.launcher = launcher;
		dialogHolder = prefs;
	}

	final Launcher launcher;
	private final StartupPreferences dialogHolder;

	public final void onClick(DialogInterface dialog, int which) {
		dialogHolder.setWake(true);
		dialogHolder.setTimes(0);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// For one device brand, the intent targets the platform's ResolverActivity directly
		// instead of being resolved normally.
		if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
			intent.setClassName("android",
					"com.android.internal.app.ResolverActivity");
		}
		launcher.startActivity(intent);
		HomeClingHelper.showCling(launcher.getApplicationContext());
		Launcher.access$1400(launcher);
	}
}
