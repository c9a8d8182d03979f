/*
 * Stores and reads the workspace grid in the "workspace_row_column" shared preferences. The row is
 * kept as the string "4" or "5", and the column is always written as "4". autoAdjustGrid picks the
 * row count once from the computed grid size and records that it ran.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.zenlanor.cma.AppPreferences;

public final class WorkspaceGridPrefs {

	/**
	 * Stores the row string as given. readGridSize only recognizes "5", so any other value reads
	 * back as 4 rows.
	 */
	public static void saveRow(Activity activity, String row) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor mPrefsEditor = sharedPreferences.edit();
		mPrefsEditor.putString("row", row);
		mPrefsEditor.putString("column", "4");
		mPrefsEditor.commit();
	}

	public static boolean autoAdjustGrid(Context context) {
		boolean adjusted = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor mPrefsEditor ;
		// This branch runs only until is_has_auto_adjust has been stored as true. Later calls
		// return true only when the stored row is 5.
		if (!sharedPreferences.getBoolean("is_has_auto_adjust", false)) {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			String row = "4";
			// Index 1 of the computed size is compared with 5: a value of 6 picks row "5", while 4
			// keeps row "4".
			int l = AppsCustomizePagedView.calculateGridSize(context, displayMetrics.widthPixels, displayMetrics.heightPixels)[1];
			if (l < Integer.parseInt("5")) {
				row = "4";
			} else {
				row = "5";
				AppPreferences appPreferences = AppPreferences.getInstance();
				// Even with 5 rows, this returns true only for a new database or a pending reset,
				// and it clears the reset flag.
				if (LauncherProvider.isNewDatabase() || appPreferences.isReset()) {
					appPreferences.setReset(false);
					adjusted = true;
				}
			}
			mPrefsEditor = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS).edit();
			mPrefsEditor.putBoolean("is_has_auto_adjust", true);
			mPrefsEditor.putString("row", row);
			mPrefsEditor.putString("column", "4");
			mPrefsEditor.commit();
		} else if (readGridSize(context)[1] >= Integer.parseInt("5")) {
			adjusted = true;
		}
		return adjusted;
	}

	public static int[] readGridSize(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS) ;
		// A "5" row gives {4, 5}, and a missing or any other value gives {4, 4}.
		if ("5".equalsIgnoreCase(sharedPreferences.getString("row", "4"))) {
			return new int[]{4, 5};
		}
		int size[] = new int[2];
		size[0] = 4;
		size[1] = 4;
		return size;
	}

	public static String readRow(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS);
		return sharedPreferences.getString("row", "4");
	}
}
