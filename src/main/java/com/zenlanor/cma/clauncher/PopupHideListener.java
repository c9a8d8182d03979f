/*
 * Finishes a PopupLayout's fade-out. It calls onHide as the fade starts. At the end it removes the
 * popup's children, detaches it from the drag layer, clears animating and releases it, so it
 * cannot be shown again.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class PopupHideListener implements Animation.AnimationListener {
	final PopupLayout popup;
	
	PopupHideListener(PopupLayout popup) {
		this.popup = popup;
	}

	public final void onAnimationEnd(Animation animation) {
        this.popup.removeAllViews();
        this.popup.launcher.getDragLayer().removeView(this.popup);
        popup.animating = false;
        popup.release();
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {
        if (popup.callback != null)
            popup.callback.onHide();
	}

}
