/*
 * Reads and writes screen settings in the "screen_setting" shared preferences, opened in
 * multi-process mode. A missing or negative value falls back to a default: 1 for the default
 * screen and 3 for the screen count. setScreenCount commits synchronously, so a following read
 * sees the new count.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.SharedPreferences;

public final class ScreenSettings {
	public static int getDefaultScreen(Context context) {
		SharedPreferences prefs = context
				.getSharedPreferences("screen_setting", Context.MODE_MULTI_PROCESS);
		int i = prefs.getInt("default_screen", -1);
		if (i < 0)
			i = 1;
		return i;
	}

	public static void setScreenCount(Context context, int count) {
		SharedPreferences prefs = context
				.getSharedPreferences("screen_setting", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("screen_count", count);
		editor.commit();
	}

	public static int getScreenCount(Context context) {
		SharedPreferences prefs = context
				.getSharedPreferences("screen_setting", Context.MODE_MULTI_PROCESS);
		int i = prefs.getInt("screen_count", -1);
		if (i < 0)
			i = 3;
		return i;
	}
}
