/*
 * Saves an editor's changes with apply, the asynchronous path used on Gingerbread and later.
 */
package com.zenlanor.cma.switchs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

final class ApplyPrefsWriter extends SharedPrefsWriter {

	/**
	 * The lint check is silenced because SharedPrefsWriter.getInstance creates this class only on
	 * Gingerbread or later.
	 */
	@SuppressLint("NewApi")
	@Override
	public final void applyEditor(SharedPreferences.Editor editor) {
		editor.apply();
	}

}
