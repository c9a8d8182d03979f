/*
 * Animation callbacks for a KeyguardSlideView. When the animation ends or is cancelled, a positive
 * delay starts the view's scroll again with that delay, while zero or less hides the view. The
 * view's animation is cleared afterwards in both cases.
 */
package com.zenlanor.cma.keyguard.view;

import android.view.View;

import com.zenlanor.cma.AnimationListener;
import com.zenlanor.cma.AnimatorHolder;

final class SlideAnimationListener implements AnimationListener {
	final KeyguardSlideView view;
	private final int delay;

	SlideAnimationListener(KeyguardSlideView view, int delay) {
		this.view = view;
		this.delay = delay;
	}
	
	@Override
	public final void onStart(AnimatorHolder animation) {		
		
	}

	@Override
	public final void onEnd(AnimatorHolder animation) {
		// End and cancel are handled in the same way, so an interrupted animation still restarts
		// the scroll or hides the view.
		if (delay > 0) {
			KeyguardSlideView.startScroll(view, delay);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		view.clearAnimation();
	}

	@Override
	public final void onCancel(AnimatorHolder animation) {
		if (delay > 0) {
			KeyguardSlideView.startScroll(view, delay);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
		view.clearAnimation();
	}

	@Override
	public final void onRepeat(AnimatorHolder animation) {
		
	}
}
