/*
 * Listens to the shortcut menu's show animation. The menu background is hidden, keeping its space,
 * while the panel animates in. Once the panel's animation ends, the background fades in using the
 * platform fade_in animation.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class MenuAnimationListener implements Animation.AnimationListener {
	final ShortcutMenu menu;

	MenuAnimationListener(final ShortcutMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		this.menu.menuBackground.setVisibility(View.VISIBLE);
		// The fade animation is loaded once and cached on the menu, so later shows reuse it.
		if (this.menu.fadeInAnimation == null) {
			this.menu.fadeInAnimation =
					AnimationUtils.loadAnimation(
							this.menu.context,
							android.R.anim.fade_in);
		}
		this.menu.menuBackground.startAnimation(this.menu.fadeInAnimation);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		// The background keeps its space in the layout.
		this.menu.menuBackground.setVisibility(View.INVISIBLE);
	}
}
