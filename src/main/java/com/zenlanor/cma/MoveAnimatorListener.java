/*
 * Runs when a nineoldandroids Animator finishes. The grid first finishes its animations. Then, if
 * it reports no animation still running and a drag image exists, the image is stopped and the drag
 * cancelled.
 */
package com.zenlanor.cma;

import com.nineoldandroids.animation.Animator;

final class MoveAnimatorListener implements Animator.AnimatorListener {
	final DragGridView grid;

	MoveAnimatorListener(DragGridView grid) {
		super();
		this.grid = grid;
	}

	public final void onAnimationStart(Animator animator) {
	}

	public final void onAnimationEnd(Animator animator) {
		this.grid.finishAnimations();
		if ((!this.grid.animating) && (this.grid.dragData.dragImage != null)) {
			this.grid.dragData.dragImage.clearAnimation();
			this.grid.cancelDrag();
		}
	}

	public final void onAnimationCancel(Animator animator) {
	}

	public final void onAnimationRepeat(Animator animator) {
	}
}
