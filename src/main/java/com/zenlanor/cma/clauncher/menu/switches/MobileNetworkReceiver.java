/*
 * Listens for connectivity changes and the "com.android.close3g" broadcast, then asks the owning
 * mobile network switch to refresh its state. The contents of the intent are ignored.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

final class MobileNetworkReceiver extends BroadcastReceiver {
	
	final MobileNetworkSwitch owner;
	public MobileNetworkReceiver(MobileNetworkSwitch mobileNetworkSwitch) {
		this.owner = mobileNetworkSwitch;
		// Field initializers run before this constructor body, so filter already exists here even
		// though it is declared further down.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.android.close3g");
	}
	
	private IntentFilter filter = new IntentFilter();
	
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
