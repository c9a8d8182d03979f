/*
 * Drives the views of a PrivacyView animation: when it starts the content view is made visible,
 * and when it ends the cover view is set to GONE so it no longer takes space. Cancel and repeat do
 * nothing.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class PrivacyViewAnimationListener implements Animator.AnimatorListener {
	final PrivacyView privacyView;

	PrivacyViewAnimationListener(PrivacyView privacyView) {
		this.privacyView = privacyView;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.privacyView.coverView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		this.privacyView.contentView.setVisibility(View.VISIBLE);
	}
}
