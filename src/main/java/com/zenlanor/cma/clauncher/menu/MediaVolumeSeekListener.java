/*
 * Seek-bar listener for the settings shortcut menu: a user drag sets stream 3's volume to the bar
 * position, and a touch start logs an analytics event.
 */
package com.zenlanor.cma.clauncher.menu;

import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

final class MediaVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsShortcutMenu menu;

	MediaVolumeSeekListener(SettingsShortcutMenu menu) {

		this.menu = menu;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			this.menu.audioManager.setStreamVolume(3, progress, 0);
		}

		// This runs on every progress change, including programmatic ones, so a setProgress call
		// also reaches the audio manager.
		this.menu.audioManager.adjustStreamVolume(3, 0, 5);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		MobclickAgent.onEvent(this.menu, "widget_slide_quick_more_media");
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
