/*
 * Triggers a refresh of the sleep switch when outside events arrive. The owner supplies the
 * context used for both registering and unregistering, so both calls must go through the same
 * switch.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Refreshes the sleep switch on screen-on and on the "com.zenlanor.cma.battery.modeReceiver"
 * broadcast; the intent contents are ignored.
 */
final class SleepReceiver extends BroadcastReceiver {
	
	

	public SleepReceiver(SleepSwitch sleepSwitch) {
		this.owner = sleepSwitch;
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("com.zenlanor.cma.battery.modeReceiver");
	}
	final SleepSwitch owner;
	/**
	 * This initializer runs before the constructor body, so the actions added there are kept.
	 */
	private IntentFilter filter = new IntentFilter();
	
	public final void register() {
		owner.context.registerReceiver(this, filter);
	}
	public final void unregister() {
		owner.context.unregisterReceiver(this);
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.refresh();
	}

}
