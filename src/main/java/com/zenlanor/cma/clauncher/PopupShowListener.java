/*
 * Brackets a PopupLayout's fade-in: it calls onShow as the fade starts and clears animating at the
 * end, which lets dismiss act again.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class PopupShowListener implements Animation.AnimationListener {
	final PopupLayout popup;
	
	PopupShowListener(PopupLayout popup) {
		this.popup = popup;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		popup.animating = false;
	}


	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
        if (popup.callback != null)
            popup.callback.onShow();
	}

}
