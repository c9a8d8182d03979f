/*
 * Handles cancelling a dialog: calls Launcher.access$1400 on the launcher and resets the times
 * counter in StartupPreferences to zero.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

import com.zenlanor.cma.clauncher.prefs.StartupPreferences;

final class CancelListener implements DialogInterface.OnCancelListener {

	CancelListener(Launcher launcher, StartupPreferences prefs) {
		this.launcher = launcher;
		dialogHolder = prefs;
	}

	final Launcher launcher;
	private final StartupPreferences dialogHolder;

	public final void onCancel(DialogInterface dialog) {
		Launcher.access$1400(launcher);
		dialogHolder.setTimes(0);
	}
}
