/*
 * Handles the phone settings entry: unless the menu is animating, it starts a 600 ms delayed
 * slide-out and opens the phone settings through the menu callbacks.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class PhoneSettingsClickListener implements View.OnClickListener {
	final LauncherMenu menu;

	PhoneSettingsClickListener(LauncherMenu menu) {
		this.menu = menu;
	}

	public final void onClick(View view) {
		if (!this.menu.isAnimating) {
			MobclickAgent.onEvent(this.menu.context,
					"menu_click_phone_settings");
			this.menu.hide(true, 600);
			this.menu.callbacks.openPhoneSettings();
		}
	}
}
