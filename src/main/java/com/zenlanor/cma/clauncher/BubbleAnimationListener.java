/*
 * Keeps a view consistent around an animation and blocks drops on the launcher while the animation
 * plays. A BubbleTextView may wrap its label over several lines during the animation. End and
 * cancel both restore single-line text, visibility and full opacity, and clear the animation, so
 * an interrupted animation leaves the view as a finished one would.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListenerAdapter;
import com.zenlanor.cma.AnimatorHolder;

final class BubbleAnimationListener extends AnimationListenerAdapter {

	BubbleAnimationListener(Launcher launcher, View view) {
		this.launcher = launcher;
		this.view = view;
	}

	final Launcher launcher;
	private final View view;

	@Override
	public final void onStart(AnimatorHolder animation) {
		if (view instanceof BubbleTextView) {
			((BubbleTextView) view).setSingleLine(false);
		}
		// The block is cleared in both onEnd and onCancel, so drops stay blocked only while the
		// animation runs.
		launcher.mDropBlocked = true;
	}

	@Override
	public final void onEnd(AnimatorHolder animation) {
		if (view instanceof BubbleTextView) {
			((BubbleTextView) view).setSingleLine(true);
		}
		view.setVisibility(View.VISIBLE);
		com.nineoldandroids.view.ViewHelper.setAlpha(view, 1f);
		view.clearAnimation();
		launcher.mDropBlocked = false;
	}

	@Override
	public final void onCancel(AnimatorHolder animation) {
		launcher.mDropBlocked = false;
		if (view instanceof BubbleTextView) {
			((BubbleTextView) view).setSingleLine(true);
		}
		view.setVisibility(View.VISIBLE);
		com.nineoldandroids.view.ViewHelper.setAlpha(view, 1f);
		view.clearAnimation();
	}
}
