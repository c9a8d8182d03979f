package com.zenlanor.cma.clauncher;

import android.view.View;

import com.b.a.b;

final class PrivacyViewAnimationListener implements b {
	final PrivacyView privacyView;

	PrivacyViewAnimationListener(PrivacyView privacyView) {
		this.privacyView = privacyView;
	}

	@Override
	public final void onAnimationCancel(com.b.a.a_2 animator) {
	}

	@Override
	public final void onAnimationEnd(com.b.a.a_2 animator) {
		// The cover is removed only after the animation ends, so it stays over the content while
		// the animation runs.
		this.privacyView.coverView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(com.b.a.a_2 animator) {
	}

	@Override
	public final void onAnimationStart(com.b.a.a_2 animator) {
		// The content is made visible at the start so that it appears while the animation plays.
		this.privacyView.contentView.setVisibility(View.VISIBLE);
	}
}
