/*
 * Deletes the named files from the activity's wallpaper storage folder on a background thread,
 * then refreshes the preview for the activity's current file name and position on the main thread.
 */
package com.zenlanor.cma.picwall.activity;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/** Deletes the preview's downloaded file, then shows its buttons as not downloaded. */
final class DeletePicTask extends AsyncTask<Void, Void, Void> {
	private final PicWallFlingActivity activity;
	private final ArrayList fileNames;

	DeletePicTask(PicWallFlingActivity activity, ArrayList fileNames) {
		this.activity = activity;
		this.fileNames = fileNames;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (Object name : fileNames) {
			// Each entry must be a String, or the cast throws; the delete result is not checked.
			new File(activity.wallpaperStorage.getStoragePath(), (String) name).delete();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs only after every delete has been tried, so the refresh sees the files gone.
		activity.updatePreview(activity.imageFileName, activity.currentPosition);
	}
}
