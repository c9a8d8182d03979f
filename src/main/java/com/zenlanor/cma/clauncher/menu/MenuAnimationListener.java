/*
 * Tracks menu animations for LauncherMenu: it sets isAnimating at the start, clears it 100 ms
 * after the end, and clears the background afterwards when hideOnEnd marks a hide animation.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.animation.Animation;

public final class MenuAnimationListener implements Animation.AnimationListener {
	final LauncherMenu menu;
	boolean hideOnEnd;

	public MenuAnimationListener(LauncherMenu menu) {
		this.menu = menu;
	}

	public final void onAnimationEnd(Animation animation) {
		this.menu.menuView.postDelayed(new ClearAnimatingRunnable(this), 100);
		if (hideOnEnd) {
			menu.clearBackground();
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		menu.isAnimating = true;
	}
}
