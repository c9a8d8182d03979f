/*
 * Background worker that, for each intent, migrates themes from the legacy picwall database when
 * its file exists on external storage, and otherwise scans storage for theme folders.
 */
package com.zenlanor.elegant.data;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.File;

public final class ElegantDataService extends IntentService {
	public ElegantDataService() {
		super("ElegantDataService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		// If the old theme database exists, migrate it; otherwise scan the
		// theme files.
		String prevDbPath = null;
		File file = new File(ThemeMigrater.picwallDbPath);
		if (file.exists()) {
			prevDbPath = ThemeMigrater.picwallDbPath;
		}
		if (prevDbPath != null) {
			// Passing the picwall path makes migrate take its version 1 branch.
			ThemeMigrater.migrate(this.getApplicationContext(), prevDbPath);
		} else {
			ThemeScanner.scanThemes(this.getApplicationContext());
			Log.e("jdoe", "scanning wallpapers");
		}
	}
}
