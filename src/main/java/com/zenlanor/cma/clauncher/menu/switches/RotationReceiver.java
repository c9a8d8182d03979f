/*
 * Refreshes the rotation switch whenever the "com.android.rotation" broadcast arrives, ignoring
 * the intent's contents. Registration goes through the owner's context, so unregister must use
 * that same context.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class RotationReceiver extends BroadcastReceiver {
	
	private IntentFilter filter = new IntentFilter();
	final RotationSwitch owner;

	public RotationReceiver(RotationSwitch rotationSwitch) {
		this.owner = rotationSwitch;
		filter.addAction("com.android.rotation");
	}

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
