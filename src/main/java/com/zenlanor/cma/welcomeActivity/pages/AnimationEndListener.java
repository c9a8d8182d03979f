/*
 * Drives a page's entrance animation. The hidden container becomes visible when the animation
 * starts, and at the end the page is marked so animateIn won't replay it.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	final WelcomeBasePage page;

	public final void onAnimationEnd(Animation animation) {
		page.animationEnded = true;
		page.container.clearAnimation();
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {
		page.container.setVisibility(View.VISIBLE);
	}

	AnimationEndListener(WelcomeBasePage welcomebasepage) {
		page = welcomebasepage;
	}
}
