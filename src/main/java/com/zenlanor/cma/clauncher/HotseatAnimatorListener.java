/*
 * Finishes a hotseat item's animation. Unless the animation was cancelled, it locks the item's
 * params back to the grid and requests a layout, so the final position is computed from its cell.
 * It then drops the animator stored for those params in the hotseat's map.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class HotseatAnimatorListener extends AnimationListenerAdapter {
	final CustomHotseat hotseat;
	private final HotseatLayoutParams params;
	private final View view;
	boolean cancelled = false;
	
	HotseatAnimatorListener(final CustomHotseat hotseat, final HotseatLayoutParams params, final View view) {
		this.hotseat = hotseat;
		this.params = params;
		this.view = view;
	}
	
	@Override
	public final void onEnd(AnimatorHolder animation) {
		if (!cancelled) {
			params.isLockedToGrid = true;
			view.requestLayout();
		}
		// The entry is removed on both the cancelled and the completed path.
		if (hotseat.animators.containsKey(params)) {
			hotseat.animators.remove(params);
		}
	}
	
	@Override
	public final void onCancel(AnimatorHolder animation) {
		cancelled = true;
	}
}
