/*
 * Sets a given drawable as the background of the menu's background view; BackgroundChangeListener
 * posts it to that view so it runs on the UI thread.
 */
package com.zenlanor.cma.clauncher.menu;

import android.graphics.drawable.Drawable;

final class SetBackgroundRunnable implements Runnable {
	final BackgroundChangeListener owner;
	final Drawable drawable;

	SetBackgroundRunnable(BackgroundChangeListener owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	public final void run() {
		owner.menu.backgroundView.setBackgroundDrawable(drawable);
	}
}
