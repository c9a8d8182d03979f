/*
 * Makes targetView visible as soon as the animation starts, so a view hidden beforehand shows for
 * the whole animation. End and repeat events are ignored.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.animation.Animation;

final class ViewShowListener implements Animation.AnimationListener {
	final PrivacyView privacyView;
	final View targetView;

	ViewShowListener(PrivacyView privacyView, View targetView) {
		this.privacyView = privacyView;
		this.targetView = targetView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.targetView.setVisibility(View.VISIBLE);
	}
}
