/*
 * Asks the PrivacyView's callback to close, but ignores the click while the view is animating or
 * when no callback has been set.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class PrivacyViewClickListener implements View.OnClickListener {
	final PrivacyView privacyView;

	PrivacyViewClickListener(PrivacyView privacyView) {
		this.privacyView = privacyView;
	}

	@Override
	public final void onClick(View view) {
		if (!this.privacyView.isAnimating() && (this.privacyView.callback != null)) {
			this.privacyView.callback.onClose();
		}
	}
}
