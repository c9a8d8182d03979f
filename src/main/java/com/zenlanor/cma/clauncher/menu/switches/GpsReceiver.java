/*
 * Redraws its GpsSwitch whenever the "android.gps.change" action is broadcast, without reading the
 * intent. The owner registers it in onStart and unregisters it in onStop.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class GpsReceiver extends BroadcastReceiver {
	final GpsSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public GpsReceiver(GpsSwitch sw) {
		this.owner = sw;
		filter.addAction("android.gps.change");
	}

	public final void register() {
		owner.context.registerReceiver(this, filter);
	}
	
	public final void unregister() {
		owner.context.unregisterReceiver(this);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.refreshState();
	}
}
