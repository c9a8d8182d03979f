/*
 * Download callback for one wallpaper unit started from the browse screen. On success it records
 * the unit as downloaded and zeroes its bubble count in shared preferences. It then broadcasts
 * "downNumBubble_wallpaper" so that listening screens refresh. On failure it deletes the unit's
 * database row. The download bar changes only when the unit's path equals activity.wallpaperPath,
 * because the callback can fire after the user has paged to another wallpaper.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.io.File;

final class WallPaperDownloadCallback extends DownloadCallback {
	final WallPaperBrowseActivity activity;
	
	/**
	 * Index of the unit in the list for activity.type, captured when the callback is created and
	 * used on success to set its sortOrder to 0.
	 */
	private final int position;
	private final WallPaperUnit unit;
	

	WallPaperDownloadCallback(WallPaperBrowseActivity activity,final int position,final WallPaperUnit unit) {
		this.activity = activity;
		this.position = position ;
		this.unit = unit ;
	}

	@Override
	public final void onLoadSuccessful(Object result, String resourceUrl) {
		// The cast requires the result to be a File; any other object throws ClassCastException
		// here.
		super.onLoadSuccessful((File)result, resourceUrl);
		
		activity.dataManager.getUnitsByType(activity.type).get(position).sortOrder = 0 ;
		activity.dbHelper.markDownloadFinished(unit);
		// reset the download bubble count of this wallpaper
		Context context = activity.getApplicationContext();
		// The MD5 hash of the unit path always gives the same key for the same path, so writing 0
		// overwrites any earlier count for this wallpaper.
		String bubbleKey = new Md5Hash(unit.path).getHash();
		// Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously, so the zeroed count is
		// stored before the broadcast below goes out.
		SharedPreferences.Editor editor = context.getSharedPreferences("downLoadBubble_wallpaper", 0).edit();
		editor.putInt(bubbleKey, 0);
		editor.commit();
		// 广播出膏药信息
		Intent intent = new Intent();
		intent.setAction("downNumBubble_wallpaper");
		context.sendBroadcast(intent);
		
		if (activity.wallpaperPath.equals(unit.path)) {
			activity.downloadBar.showDownloadedState();
		}
	}

	@Override
	public final void onFail(int reason, String resourceUrl) {
		super.onFail(reason, resourceUrl);
		
		// Deletes the database row keyed by the unit path whenever this failure is reported,
		// whichever wallpaper is on screen.
		activity.dbHelper.deleteRow(
				"wallpaperurl", unit.path);
		if (activity.wallpaperPath.equals(unit.path)) {
			ThemeManager.getInstance().showToast(R.string.update_whit);
			activity.downloadBar.showDownloadState();
		}
	}

	@Override
	public final void onProcessChange(long totalBytes, long existingBytes,
			long speed,String resourceUrl) {
		super.onProcessChange(totalBytes, existingBytes, speed, resourceUrl);
	}

	/**
	 * Unlike onFail, this path leaves the database untouched and shows the toast whatever
	 * wallpaper is on screen.
	 */
	@Override
	public final void onLoadFailed(int reason, String resource) {
		super.onLoadFailed(reason, resource);
		
		ThemeManager.getInstance().showToast(R.string.no_wallpaper);
		activity.downloadBar.showDownloadState();
	}
}
