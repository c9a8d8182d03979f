/*
 * Keeps one PowerManager for the process and answers whether battery-saver mode is on.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.PowerManager;

/**
 * Device state the launcher adapts to: in battery-saver mode widgets drop their animations.
 */
public final class LauncherSettings {

	private static LauncherSettings instance;
	private final PowerManager powerManager;

	private LauncherSettings(Context context) {
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	public static synchronized LauncherSettings getInstance(Context context) {
		if (instance == null) {
			// Only the application context is stored, so the singleton never holds an Activity.
			instance = new LauncherSettings(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isPowerSaveMode() {
		// A missing PowerManager reads as not in power-save mode.
		return powerManager != null && powerManager.isPowerSaveMode();
	}
}
