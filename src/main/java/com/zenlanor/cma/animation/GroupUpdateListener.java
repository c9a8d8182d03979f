/*
 * On each animator frame, reads the float value and hands it to every step of the owning group in
 * insertion order, while holding the steps list's monitor.
 */
package com.zenlanor.cma.animation;

import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

import java.util.Iterator;

final class GroupUpdateListener implements AnimationUpdateListener {
	final AnimationGroup group;

	GroupUpdateListener(AnimationGroup group) {
		this.group = group;
	}

	@Override
	public void onAnimationUpdate(ValueAnimatorHolder animation) {
		synchronized (group.steps) {
			// The cast relies on the animator being built with ofFloat.
			float value = (Float) animation.getAnimatedValue();
			Iterator<AnimationStep> iterator = group.steps.iterator();
			while (iterator.hasNext()) {
				AnimationStep step = iterator.next();
				step.applyProgress(value);
			}
		}
	}
}
