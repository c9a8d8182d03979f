/*
 * Removes each named file from the picture folder on a worker thread. Then, on the UI thread, it
 * clears the selection, resets the edit button and refreshes the grid.
 */
package com.zenlanor.cma.picwall.fragment;

import android.os.AsyncTask;

import com.zenlanor.cma.picwall.cache.ImageCache;

import java.io.File;
import java.util.ArrayList;

/** Deletes the files of deleted pictures, then shows the list without them and an empty selection. */
final class DeleteTask extends AsyncTask<Void, Void, Void> {
	private final NativeFragment fragment;
	private final ArrayList fileNames;

	DeleteTask(NativeFragment fragment, ArrayList fileNames) {
		this.fragment = fragment;
		this.fileNames = fileNames;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (Object name : fileNames) {
			// The names are file names inside the cache folder. For a missing file delete returns
			// false, and that result is ignored.
			new File(ImageCache.getCacheDir(), (String) name).delete();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Selection keys are grid positions, which no longer match once items are gone, so the map
		// is emptied.
		fragment.selectionMap.clear();
		NativeFragment.updateEditButton(fragment, false);
		fragment.adapter.notifyDataSetChanged();
	}
}
