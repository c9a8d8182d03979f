/*
 * Reacts to the downNumBubble_wallpaper broadcast, which DownloadCallback sends after a finished
 * download, by switching the main activity to its first tab.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// notify bubble
final class BubbleReceiver extends BroadcastReceiver {

	final WallPaperMainActivity activity;
	/**
	 * Holds the single action for whoever registers this receiver.
	 */
	IntentFilter intentFilter = new IntentFilter();

	public BubbleReceiver(WallPaperMainActivity activity) {
		this.activity = activity;
		intentFilter.addAction("downNumBubble_wallpaper");
	}

	public final void onReceive(Context context, Intent intent) {
		activity.selectFirstTab();
	}
}
