/*
 * Watches two sound-related broadcasts for a VibrateSwitch, the system ringer-mode change and the
 * "com.android.vibrate.off" action, and routes each to a different update on the owner.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class SoundModeReceiver extends BroadcastReceiver {
	final VibrateSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public SoundModeReceiver(VibrateSwitch sw) {
		this.owner = sw;
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction("com.android.vibrate.off");
	}

	public final void register() {
		owner.context.registerReceiver(this, filter);
	}
	
	public final void unregister() {
		owner.context.unregisterReceiver(this);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Ringer-mode changes go to the owner's refresh, and the vibrate-off action goes to the
		// static VibrateSwitch.resetIcon; any other action is ignored.
		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) { 
    		owner.refresh();
    	} else if ("com.android.vibrate.off".equals(intent.getAction())) {
    		VibrateSwitch.resetIcon(owner);
    	}
	}
}
