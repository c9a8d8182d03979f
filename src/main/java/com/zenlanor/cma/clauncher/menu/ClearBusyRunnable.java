/*
 * Clears the owning MenuPanel's itemClickHandled flag when run, so a later item click is handled
 * again.
 */
package com.zenlanor.cma.clauncher.menu;

final class ClearBusyRunnable implements Runnable {
	final MenuPanel owner;
	
	ClearBusyRunnable(MenuPanel menupanel) {
		owner = menupanel;
	}
	
	@Override
	public final void run() {
		owner.itemClickHandled = false;
	}
}
