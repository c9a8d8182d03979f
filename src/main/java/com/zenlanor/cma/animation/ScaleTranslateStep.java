/*
 * Scales a view from 1 toward a target scale and moves it toward a target offset, both linear in
 * the progress value, with the pivot pinned at the top-left corner.
 */
package com.zenlanor.cma.animation;

import android.view.View;

public final class ScaleTranslateStep implements AnimationStep {
	private View view;
	private float startScaleX;
	private float scaleXDelta;
	private float startScaleY;
	private float scaleYDelta;
	private int translateX;
	private int translateY;
	private int extraX;
	private int extraY;

	public ScaleTranslateStep(View view, float targetScaleX, float targetScaleY, int translateX, int translateY,
			int extraX, int extraY) {
		this.view = view;
		startScaleX = 1;
		startScaleY = 1;
		// Only the delta is kept, so applyProgress computes 1 plus percent times delta; e.g.
		// target 0.5 gives delta -0.5, and percent 0.5 yields scale 0.75.
		scaleXDelta = targetScaleX - startScaleX;
		scaleYDelta = targetScaleY - startScaleY;
		this.translateX = translateX;
		this.translateY = translateY;
		this.extraX = extraX;
		this.extraY = extraY;
	}

	@Override
	public void applyProgress(float percent) {
		float scaleX = startScaleX + percent * scaleXDelta;
		float scaleY = startScaleY + percent * scaleYDelta;
		// With the pivot at 0,0 the top-left corner stays put while scaling, so only the
		// translation moves that corner.
		view.setPivotX(0);
		view.setPivotY(0);
		view.setScaleX(scaleX);
		view.setScaleY(scaleY);
		view.setTranslationX(translateX * percent);
		view.setTranslationY(translateY * percent);
		view.invalidate();
	}

	@Override
	public void reset() {
		view.clearAnimation();
	}
}
