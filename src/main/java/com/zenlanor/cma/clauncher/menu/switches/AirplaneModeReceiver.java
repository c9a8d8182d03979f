/*
 * Keeps an AirplaneSwitch tile in step with the system. It listens on the owner's context for the
 * airplane-mode change broadcast and asks the owner to redraw its icon and label colour.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class AirplaneModeReceiver extends BroadcastReceiver {
	final AirplaneSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public AirplaneModeReceiver(AirplaneSwitch sw) {
		this.owner = sw;
		filter.addAction("android.intent.action.AIRPLANE_MODE");
	}

	/**
	 * The owner calls this from onStart and releases the same instance through unregister in
	 * onStop.
	 */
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
