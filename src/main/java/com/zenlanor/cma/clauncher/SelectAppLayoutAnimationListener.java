/*
 * Follows the show or hide animation of a SelectAppLayout, told which at construction. At the
 * start it tells showListener, when one is set, whether the layout is showing. At the end of a
 * hide it takes the layout out of the launcher's drag layer, releases it and removes its children,
 * and either way the animating flag is then cleared.
 */
package com.zenlanor.cma.clauncher;

import android.view.animation.Animation;

final class SelectAppLayoutAnimationListener implements Animation.AnimationListener {
	final SelectAppLayout selectAppLayout;
	final boolean showing;

	SelectAppLayoutAnimationListener(SelectAppLayout selectAppLayout, boolean showing) {
		this.selectAppLayout = selectAppLayout;
		this.showing = showing;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// When hiding, the layout is detached and emptied at the end. animating is
		// cleared last.
		if(!this.showing) {
			this.selectAppLayout.launcher.getDragLayer().removeView(selectAppLayout);
			this.selectAppLayout.release();
			this.selectAppLayout.removeAllViews();
		}
		this.selectAppLayout.animating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if(this.selectAppLayout.showListener != null) {
			this.selectAppLayout.showListener.onShowStart(this.showing);
		}
	}
}
