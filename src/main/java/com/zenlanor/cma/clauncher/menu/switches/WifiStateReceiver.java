/*
 * Listens for the system Wi-Fi state change broadcast and has its WifiSwitch re-read the Wi-Fi
 * state and redraw. The owner registers and unregisters this single instance.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class WifiStateReceiver extends BroadcastReceiver {
	final WifiSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public WifiStateReceiver(WifiSwitch sw) {
		this.owner = sw;
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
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
