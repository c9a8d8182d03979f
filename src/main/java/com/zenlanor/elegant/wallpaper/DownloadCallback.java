/*
 * Reacts to the outcome of one unit's wallpaper download in the browse activity. On success it
 * marks the unit downloaded, clears its bubble count, broadcasts to the main activity, writes the
 * unit back to the content provider, and updates the bar if the visible page is the same
 * wallpaper. On errors it shows a toast and resets the bar.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.data.WallPaperValuesMapper;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.io.File;

final class DownloadCallback extends
		com.zenlanor.elegant.download.DownloadCallback {

	final WallPaperBrowseActivity activity;

	final WallPaperUnit unit;

	DownloadCallback(
			WallPaperBrowseActivity activity,
			WallPaperUnit unit) {
		this.activity = activity;
		this.unit = unit;
	}

	@Override
	public final void onComplete(Object content, String tag) {

		super.onComplete(content, tag);

		// Set on this callback's unit even if the user has paged away; the visible unit is matched
		// separately below.
		unit.downloadState = 2;

		// reset the download bubble count and notify listeners
		Context context = activity.getApplicationContext();
        SharedPreferences sharedPreferences = context
				.getSharedPreferences("downLoadBubble_wallpaper", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// The tag keys the count, so only this download's bubble is reset; commit writes
		// synchronously, before the broadcast goes out.
		editor.putInt(tag, 0);
		editor.commit();

		Intent intent = new Intent();
		// BubbleReceiver listens for this action and selects the first tab.
		intent.setAction("downNumBubble_wallpaper");
		context.sendBroadcast(intent);

		Context ctx = this.activity;
		WallPaperUnit target = unit;

		if (ctx != null && target != null) {
			ContentValues values = WallPaperValuesMapper
					.toContentValues(target, false);
			if (values != null) {
				// Same URI that WallPaperNativeActivity returns from getStateUri.
				Uri uri = DataManager.getInstance()
						.getPreferences(ctx)
						.buildUri(true, 564);
				ContentResolver resolver = ctx
						.getContentResolver();
				// Updates the row whose only_id equals this unit's wallpaperId; a null mapping
				// skips the write.
				resolver.update(uri, values,
						"only_id = ?", new String[] { target.wallpaperId });
			}
		}

		// An empty or null list is skipped. The bar changes only if the page still shown is the
		// one that downloaded; it then offers to apply, as for a downloaded theme.
		if ((activity.units) != null && activity.units.size() != 0) {
			WallPaperUnit current = activity.units
					.get(activity.position);
			if (tag
					.equals(new Md5Hash(current.path).getHash())) {
				current.downloadState = 2;
				activity.downloadBar.showDownloading();
			}
		}
	}

	@Override
	public final void onProgress(long l1, long l2, long timed, String tag) {
		super.onProgress(l1, l2, timed, tag);
	}

	@Override
	public final void onError(int code, String tag) {
		super.onError(code, tag);

		DataManager.getInstance().showToast(
				R.string.p);
		activity.downloadBar.showInstall();
	}

	@Override
	public final void onErrorNotify(int code, String tag) {
		super.onErrorNotify(code, tag);

		// Stores the visible unit, which is not necessarily the one this callback downloaded.
		ThemeDataStore.updateWallpaper(activity, activity.units
				.get(activity.position));

		// The toast and bar reset happen only when the visible page is this download's wallpaper,
		// compared by path.
		if (activity.units
				.get(activity.position).path
				.equals(unit.path)) {
			DataManager.getInstance().showToast(
					R.string.k);
			activity.downloadBar.showInstall();
		}
	}

}
