/*
 * Records the start and end of the chooser animation in animationState and, on end, notifies
 * appListCallback when one is registered.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class ChooseAppsAnimationListener implements Animation.AnimationListener {
	final ChooseApps chooseApps;
	
	ChooseAppsAnimationListener(ChooseApps chooseApps) {
		this.chooseApps = chooseApps;
	}

	public final void onAnimationEnd(Animation animation) {
		// 2: animation finished
		chooseApps.animationState = 2;
		if (chooseApps.appListCallback != null)
            chooseApps.appListCallback.notifyChanged();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// 1: animation running
		chooseApps.animationState = 1;
	}

}
