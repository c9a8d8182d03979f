/*
 * Mirrors the flashlight on/off status broadcasts into the static FlashSwitch.flashOn flag, then
 * redraws the owner tile from that flag.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class FlashStatusReceiver extends BroadcastReceiver {
	final FlashSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public FlashStatusReceiver(FlashSwitch sw) {
		this.owner = sw;
		filter.addAction("com.zenlanor.cma.flash.statusReceiver.off");
		filter.addAction("com.zenlanor.cma.flash.statusReceiver.on");
	}

	public final void register() {
		owner.context.registerReceiver(this, filter);
	}
	
	public final void unregister() {
		owner.context.unregisterReceiver(this);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		 // Only the ".on" action sets the flag; the ".off" action, or any other action, clears it.
		 // Because flashOn is static, every FlashSwitch sees the same value.
		 if (intent.getAction().equals("com.zenlanor.cma.flash.statusReceiver.on")) {
			 FlashSwitch.flashOn = true;
		}else {
			FlashSwitch.flashOn = false;
		}
		owner.refreshState();
	}
}
