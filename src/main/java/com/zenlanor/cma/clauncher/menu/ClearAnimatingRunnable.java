/*
 * Clears the menu's isAnimating flag; MenuAnimationListener posts it 100 ms after an animation
 * ends.
 */
package com.zenlanor.cma.clauncher.menu;

final class ClearAnimatingRunnable implements Runnable {
	final MenuAnimationListener owner;

	ClearAnimatingRunnable(MenuAnimationListener owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.menu.isAnimating = false;
	}
}
