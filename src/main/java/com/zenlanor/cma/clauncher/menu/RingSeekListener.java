/*
 * Seek-bar listener that, despite its ring-named event, drives screen brightness: a user drag
 * applies the bar value to the window, writes it as the system brightness, switches brightness
 * mode to manual and broadcasts the change.
 */
package com.zenlanor.cma.clauncher.menu;

import android.widget.SeekBar;

import com.zenlanor.cma.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

final class RingSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsShortcutMenu menu;

	RingSeekListener(SettingsShortcutMenu menu) {

		this.menu = menu;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Progress set by code, such as VolumeBrightnessReceiver's setProgress, is ignored, so
			// refreshing the bar writes no settings back.
			this.menu.setWindowBrightness(progress);
			SettingsShortcutMenu.setScreenBrightness(this.menu.contentResolver, progress);
			DeviceUtils.setBrightnessModeManual(this.menu);
			this.menu.broadcastBrightnessChange();
		}

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		MobclickAgent.onEvent(this.menu, "widget_slide_quick_more_ring");
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
