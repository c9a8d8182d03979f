/*
 * Calls PrivacyView.onHidden once the hide animation ends. Start, repeat and cancel are ignored,
 * so the hidden state is reached only through the end event.
 */
package com.zenlanor.cma.clauncher;

import com.nineoldandroids.animation.Animator;

final class PrivacyViewHideListener implements Animator.AnimatorListener {
	final PrivacyView privacyView;

	PrivacyViewHideListener(PrivacyView privacyView) {
		this.privacyView = privacyView;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.privacyView.onHidden();
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}
}
