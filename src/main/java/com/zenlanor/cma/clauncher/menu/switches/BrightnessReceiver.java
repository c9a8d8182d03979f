/*
 * Listens for the app-level "com.android.change.bright" action and makes its BrightnessSwitch
 * re-read the brightness mode and redraw. The owner registers it in onStart and unregisters it in
 * onStop.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class BrightnessReceiver extends BroadcastReceiver {
	final BrightnessSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public BrightnessReceiver(BrightnessSwitch sw) {
		this.owner = sw;
		filter.addAction("com.android.change.bright");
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
