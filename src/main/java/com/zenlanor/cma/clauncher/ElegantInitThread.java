/*
 * Runs ThemeDataMigrator.migrateAll on its own thread with the application context. Any Exception
 * is printed and the thread simply ends.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.elegant.util.ThemeDataMigrator;

final class ElegantInitThread extends Thread {
	ElegantInitThread(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public void run() {
		try {
			ThemeDataMigrator migrator = new ThemeDataMigrator(
					launcher.getApplicationContext());
			migrator.migrateAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
