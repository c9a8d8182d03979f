/*
 * Handles the negative dialog button: records wake as false in StartupPreferences and calls
 * Launcher.access$1400. Unlike the cancel path, it leaves the times counter unchanged.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.prefs.StartupPreferences;

final class NegativeClickListener implements DialogInterface.OnClickListener {

	NegativeClickListener(Launcher launcher, StartupPreferences prefs) {
		this.launcher = launcher;
		dialogHolder = prefs;
	}

	final Launcher launcher;
	private final StartupPreferences dialogHolder;

	public final void onClick(DialogInterface dialog, int which) {
		dialogHolder.setWake(false);
		Launcher.access$1400(launcher);
	}
}
