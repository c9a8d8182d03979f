package com.zenlanor.cma.clauncher;

/**
 * Ends the drag first, then restores the delete target's title color and resets its transition
 * drawable.
 */
final class DeleteCleanupRunnable implements Runnable {
	final DeleteDropTarget target;
	private final DragObject dragObject;
	
	DeleteCleanupRunnable(final DeleteDropTarget target, final DragObject dragObject) {
		this.target = target;
		this.dragObject = dragObject;
	}
	
	@Override
	public final void run() {
		target.dragController.endDrag();
		DeleteDropTarget.access$1200(target, dragObject);
		DeleteDropTarget.access$1100(target);
		target.titleView.setTextColor(target.textColor);
		target.transitionDrawable.resetTransition();
	}
}
