/*
 * Reloads the native screen's wallpaper list each time a "downNumBubble_wallpaper" broadcast
 * arrives. The receiver registers itself in the constructor. Calling unregister() on an instance
 * that is no longer registered makes Android throw IllegalArgumentException.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class NativeBubbleReceiver extends BroadcastReceiver {
	final WallPaperNativeActivity activity;

	IntentFilter filter = new IntentFilter();

	public NativeBubbleReceiver(WallPaperNativeActivity activity) {
		this.activity = activity;
		filter.addAction("downNumBubble_wallpaper");
		// Because registration happens here, the receiver is live as soon as it is constructed,
		// and there is no separate register step.
		activity.registerReceiver(this, filter);
	}
	
	public final void unregister(){
		activity.unregisterReceiver(this);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.loadWallPapers();
	}
}
