/*
 * External-storage helpers. getBaseDir gives the storage root or "" when it is unavailable.
 * clearDirectory recursively deletes files, and prepareDirectory optionally clears a directory and
 * then creates it.
 */
package com.zenlanor.cma;

import android.os.Environment;

import java.io.File;

/**
 * The app's directories on external storage, and clearing or preparing a directory.
 */
public final class AppStorage {

	private AppStorage() {
	}

	/** The external storage root, or "" when it is not mounted. */
	public static String getBaseDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Callers must check for "", because building a path on it would point at the filesystem
		// root.
		return "";
	}

	/** Deletes everything under dir, and dir itself when deleteSelf is set. */
	public static void clearDirectory(File dir, boolean deleteSelf) {
		// A null or missing directory is a no-op, so callers need not check first.
		if (dir == null || !dir.exists()) {
			return;
		}
		// listFiles returns null on an I/O error or when dir is a plain file; then only dir itself
		// may be deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Subdirectories are always removed whole, whatever deleteSelf says. Failed
					// deletions are ignored.
					clearDirectory(f, true);
				} else {
					f.delete();
				}
			}
		}
		if (deleteSelf) {
			dir.delete();
		}
	}

	/** Makes sure dir exists; with clear set, empties it first. */
	public static void prepareDirectory(File dir, boolean clear) {
		if (clear) {
			// The directory itself is kept (deleteSelf false), so mkdirs below only has work to do
			// when it never existed.
			clearDirectory(dir, false);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
