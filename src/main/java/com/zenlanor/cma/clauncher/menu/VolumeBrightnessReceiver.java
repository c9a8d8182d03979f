/*
 * Broadcast receiver that keeps the settings menu in step with the system: the volume-change
 * action triggers refreshVolume, and any other action re-reads the brightness mode and moves the
 * brightness bar to match.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.SeekBar;

import com.zenlanor.cma.DeviceUtils;

final class VolumeBrightnessReceiver extends BroadcastReceiver {
	final SettingsShortcutMenu menu;

	VolumeBrightnessReceiver(SettingsShortcutMenu menu) {

		this.menu = menu;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
			this.menu.refreshVolume();
		} else {
			SeekBar brightnessBar = this.menu.brightnessBar;
			int modeInt = DeviceUtils.getBrightnessMode(this.menu);
			// Mode 0 shows the stored system brightness, which is 255 if the setting is absent;
			// mode 1 sets a fixed 127; any other mode leaves the bar as it is.
			if (modeInt == 0) {
				int brightness = Settings.System.getInt(this.menu.getContentResolver(),
						"screen_brightness", 255);
				brightnessBar.setProgress(brightness);
			} else if (modeInt == 1) {
				brightnessBar.setProgress(127);
			}
		}

	}
}
