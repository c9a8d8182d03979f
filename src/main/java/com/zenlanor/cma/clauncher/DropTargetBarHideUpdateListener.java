/*
 * Fades and slides the drop target bar on each frame: alpha is the animated value f and
 * translationY is -qsbBarHeight * (1 - f). With a height of 48 and f of 0.25, the bar sits 36
 * pixels up.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;
import com.nineoldandroids.view.ViewHelper;

final class DropTargetBarHideUpdateListener implements
		AnimationUpdateListener {
	final DropTargetBar bar;

	DropTargetBarHideUpdateListener(DropTargetBar dropTargetBar) {
		this.bar = dropTargetBar;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animator) {
		float f = ((Float) animator.getAnimatedValue()).floatValue();
		ViewHelper.setAlpha(this.bar.dragTargetBar, f);
		ViewHelper.setTranslationY(this.bar.dragTargetBar, -this.bar.qsbBarHeight
				* (1.0F - f));
	}
}
