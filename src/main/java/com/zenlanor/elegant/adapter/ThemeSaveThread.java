/*
 * Inserts a prepared ThemeModel into the owning adapter's themeStore off the calling thread.
 */
package com.zenlanor.elegant.adapter;

import com.zenlanor.elegant.theme.model.ThemeModel;

final class ThemeSaveThread extends Thread {
	final ThemeAdapter owner;
	private final ThemeModel theme;

	ThemeSaveThread(ThemeAdapter owner, ThemeModel theme) {
		this.owner = owner;
		this.theme = theme;
	}

	@Override
	public final void run() {
		owner.themeStore.insert(theme);
	}
}
