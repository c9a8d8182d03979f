/*
 * Saves an editor's changes with the blocking commit call, used before Gingerbread.
 */
package com.zenlanor.cma.switchs;

import android.content.SharedPreferences;

final class CommitPrefsWriter extends SharedPrefsWriter {

	@Override
	public final void applyEditor(SharedPreferences.Editor editor) {
		editor.commit();
	}

}
