/*
 * Animation listener that copies each animated value into one pattern cell's progress and then
 * invalidates the view, so the next draw reads the current value.
 */
package com.zenlanor.cma.keyguard.view;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimation;
import com.zenlanor.cma.keyguard.pattern.PatternCell;

final class PatternAnimatorUpdateListener implements AnimationUpdateListener {
	final KeyguardViewPasswordPatternView view;
	final PatternCell state;

	PatternAnimatorUpdateListener(KeyguardViewPasswordPatternView pattern,
			PatternCell cell) {
		view = pattern;
		state = cell;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimation animation) {
		// The cast assumes the animation yields Float values; any other type throws
		// ClassCastException.
		state.progress = ((Float) animation.getAnimatedValue()).floatValue();
		view.invalidate();
	}
}
