/*
 * Applies brightness seek bar moves from the settings shortcut screen to both the current window
 * and the system brightness setting, then broadcasts the change.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.WindowManager;
import android.widget.SeekBar;

import com.zenlanor.cma.AppUtils;
import com.umeng.analytics.MobclickAgent;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsShortcutMenu menu;

	BrightnessSeekListener(SettingsShortcutMenu menu) {
		this.menu = menu;
	}

	public final void onProgressChanged(SeekBar bar, int bright, boolean b) {
		WindowManager.LayoutParams layoutParams = menu.getWindow()
				.getAttributes();
		// Progress runs from 0 to 255, so 128 gives a window brightness of about 0.50; values of 0
		// or 1 skip the window change but are still written to the system setting.
		if (bright > 1) {
			layoutParams.screenBrightness = 1.0F * (float) bright / 255F;
			menu.getWindow().setAttributes(layoutParams);
		}
		SettingsShortcutMenu.setScreenBrightness(menu.resolver, bright);
		AppUtils.onBrightnessChanged(menu);
		menu.broadcastBrightnessChange();
	}

	public final void onStartTrackingTouch(SeekBar bar) {
		MobclickAgent.onEvent(menu,
				"widget_slide_quick_more_ring");
	}

	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
