/*
 * Moves a view by a fixed offset scaled by the progress value, so percent 1.0 gives the full
 * offset and 0.0 none.
 */
package com.zenlanor.cma.animation;

import android.view.View;

public final class TranslateStep implements AnimationStep {
	private View view;
	private int translateX;
	private int translateY;

	public TranslateStep(View view, int translateX, int translateY) {
		this.view = view;
		this.translateX = translateX;
		this.translateY = translateY;
	}

	@Override
	public void applyProgress(float percent) {
		// For example, translateX 200 at percent 0.25 sets translationX to 50.
		view.setTranslationX(translateX * percent);
		view.setTranslationY(translateY * percent);
	}

	@Override
	public void reset() {
		view.clearAnimation();
	}
}
