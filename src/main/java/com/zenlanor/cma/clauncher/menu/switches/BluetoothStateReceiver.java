/*
 * Forwards each BluetoothAdapter.ACTION_STATE_CHANGED broadcast to its BluetoothSwitch, which
 * re-reads the adapter state and redraws the tile; the intent's extras are not read.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class BluetoothStateReceiver extends BroadcastReceiver {
	final BluetoothSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public BluetoothStateReceiver(BluetoothSwitch sw) {
		this.owner = sw;
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	}

	/**
	 * Called from the owner's onStart; unregister in onStop releases this same instance.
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
