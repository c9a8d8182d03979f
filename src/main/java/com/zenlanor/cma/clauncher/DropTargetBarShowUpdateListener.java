/*
 * Uses the same per-frame formula as the hide listener: alpha f and translationY -qsbBarHeight *
 * (1 - f). At f 1 the bar is opaque at rest; at f 0 it is transparent and one bar height up.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;
import com.nineoldandroids.view.ViewHelper;

final class DropTargetBarShowUpdateListener implements
		AnimationUpdateListener {
	final DropTargetBar bar;

	DropTargetBarShowUpdateListener(DropTargetBar dropTargetBar) {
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
