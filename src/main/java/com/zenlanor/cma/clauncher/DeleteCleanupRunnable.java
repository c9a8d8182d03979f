/*
 * Finishes a drop on the delete target. It ends the drag and deletes the dropped item, then resets
 * the target's hover state, label text color and transition drawable.
 */
package com.zenlanor.cma.clauncher;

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
		DeleteDropTarget.deleteDroppedItem(target, dragObject);
		DeleteDropTarget.resetHoverState(target);
		target.labelView.setTextColor(target.textColor);
		target.transitionDrawable.resetTransition();
	}
}
