/*
 * A broadcast receiver that only sets the wallpaper-changed flag in AppPreferences; it reads
 * nothing from the intent.
 */
package com.zenlanor.cma.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WallpaperChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		com.zenlanor.cma.AppPreferences.getInstance().setWallpaperChanged(true);
	}
}
