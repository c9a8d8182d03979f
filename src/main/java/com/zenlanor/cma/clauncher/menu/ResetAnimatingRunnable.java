/*
 * Clears the locked flag on the MenuPanel reached through the animation listener when run.
 */
package com.zenlanor.cma.clauncher.menu;

final class ResetAnimatingRunnable implements Runnable {
	final MenuAnimationListener owner;
	
	ResetAnimatingRunnable(MenuAnimationListener menuanimationlistener) {
		owner = menuanimationlistener;
	}
	
	@Override
	public final void run() {
		owner.owner.locked = false;
	}
}
