/*
 * Passes ringer-mode changes and volume broadcasts on to the sound switch, so its icon and colour
 * track the current mode.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class SoundReceiver extends BroadcastReceiver {
	
	final SoundSwitch owner;
	private IntentFilter filter = new IntentFilter();
	
	public SoundReceiver(SoundSwitch soundSwitch) {
		this.owner = soundSwitch;
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction("com.android.volume.up");
		filter.addAction("com.android.volume.down");
		filter.addAction("com.android.sound.off");
	}
	
	public final void register() {
		owner.context.registerReceiver(this, filter);
	}
	
	public final void unregister() {
		owner.context.unregisterReceiver(this);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// The sound-off broadcast only swaps the icon to off and leaves the text colour as it was.
		// Every other action makes the switch re-read the ringer mode and repaint both icon and
		// colour.
		if (intent.getAction().equals("com.android.sound.off")) {
		    owner.resetIcon();
		} else {
		    owner.refresh();
		}
	}
}
