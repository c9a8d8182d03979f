/*
 * Click handler that only delegates to the menu's openSystemSettings.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final SettingsShortcutMenu menu;

	ResetClickListener(SettingsShortcutMenu menu) {

		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		this.menu.openSystemSettings();
	}
}
