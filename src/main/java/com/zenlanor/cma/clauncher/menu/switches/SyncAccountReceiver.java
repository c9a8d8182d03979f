/*
 * Refreshes the sync switch when the "com.android.sync.SYNC_CONN_STATUS_CHANGED" broadcast
 * arrives, so its icon follows changes to the master auto-sync setting made elsewhere. The intent
 * contents are not read.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class SyncAccountReceiver extends BroadcastReceiver {
	
	final SyncAccountSwitch owner;
	private IntentFilter filter = new IntentFilter();

	public SyncAccountReceiver(SyncAccountSwitch syncAccountSwitch) {
		this.owner = syncAccountSwitch;
		filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
	}
	
	public final void register() {
		owner.context.registerReceiver(this, filter);
	}
	
	public final void unregister() {
		// This call must follow a matching register call on the same context.
		owner.context.unregisterReceiver(this);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.refresh();
	}
}
