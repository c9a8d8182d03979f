package com.zenlanor.cma.clauncher.menu;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final SettingsShortcutMenu menu;

	ResetClickListener(SettingsShortcutMenu menu) {

		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		// All of the work is done in SettingsShortcutMenu.access$1600.
		SettingsShortcutMenu.access$1600(this.menu);
	}
}
