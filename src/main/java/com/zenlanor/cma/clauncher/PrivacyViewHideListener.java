package com.zenlanor.cma.clauncher;

import com.b.a.b;

final class PrivacyViewHideListener implements b {
	final PrivacyView privacyView;

	PrivacyViewHideListener(PrivacyView privacyView) {
		this.privacyView = privacyView;
	}

	@Override
	public final void onAnimationCancel(com.b.a.a_2 animator) {
	}

	@Override
	public final void onAnimationEnd(com.b.a.a_2 animator) {
		// Hiding is completed only on end. A cancelled animation never calls onHidden.
		this.privacyView.onHidden();
	}

	@Override
	public final void onAnimationRepeat(com.b.a.a_2 animator) {
	}

	@Override
	public final void onAnimationStart(com.b.a.a_2 animator) {
	}
}
