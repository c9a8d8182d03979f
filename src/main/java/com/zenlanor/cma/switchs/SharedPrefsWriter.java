/*
 * Chooses once, by SDK level, between an apply-based and a commit-based writer, and reuses that
 * instance for every later preference write.
 */
package com.zenlanor.cma.switchs;

import android.content.SharedPreferences;
import android.os.Build;

public abstract class SharedPrefsWriter {

	private static SharedPrefsWriter sInstance = null;

	public static SharedPrefsWriter getInstance() {

		if (sInstance == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				sInstance = new ApplyPrefsWriter();
			} else {
				sInstance = new CommitPrefsWriter();
			}
		}
		return sInstance;
	}

	public abstract void applyEditor(SharedPreferences.Editor editor);
}
