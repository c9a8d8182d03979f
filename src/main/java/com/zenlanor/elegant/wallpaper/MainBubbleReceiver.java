/*
 * Broadcast receiver that switches the main screen back to its first tab each time a
 * "downNumBubble_wallpaper" broadcast arrives. The constructor only builds the filter, and nothing
 * is received until register() is called.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class MainBubbleReceiver extends BroadcastReceiver {
	final WallPaperMainActivity activity;

	IntentFilter filter = new IntentFilter();

	public MainBubbleReceiver(WallPaperMainActivity activity) {
		this.activity = activity;
		// This is the same action string that the download callback broadcasts after it resets a
		// bubble count.
		filter.addAction("downNumBubble_wallpaper");
	}

	public final void register() {
		activity.registerReceiver(this, filter);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.selectFirstTab();
	}
}
