/*
 * On each animation frame, lays the view out at the x, y, width and height its params hold at that
 * moment, so the view follows those values.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class HotseatLayoutListener implements AnimationUpdateListener {
	final CustomHotseat hotseat;
	private final View view;
	private final HotseatLayoutParams params;
	
	HotseatLayoutListener(final CustomHotseat hotseat, final View view, final HotseatLayoutParams params) {
		this.hotseat = hotseat;
		this.view = view;
		this.params = params;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animation) {
		view.layout(params.x, params.y, params.x + params.width, params.y + params.height);
	}
}
