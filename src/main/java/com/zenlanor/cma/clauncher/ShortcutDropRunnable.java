/*
 * Completes a pending drop on the home shortcut target. If the launcher has room, it marks the
 * drag object as succeeded and completed, notifies the drag source, records that a shortcut was
 * added and relayouts the current drop layout. Otherwise it shows the no-space message. The target
 * is hidden in either case.
 */
package com.zenlanor.cma.clauncher;

final class ShortcutDropRunnable implements Runnable {

	final HomeShortcutDropTarget target;

	ShortcutDropRunnable(HomeShortcutDropTarget target) {
		this.target = target;
	}

	public final void run() {
		// Does nothing at all when no drag object is pending, and the target is not hidden either.
		if (this.target.dragObject != null) {
			if (this.target.launcher.canAddShortcut()) {
				this.target.dragObject.dropSucceeded = true;
				this.target.dragObject.dragSource.onDropCompleted(this.target,
						this.target.dragObject, true);
				this.target.dragObject.dragComplete = true;
				this.target.launcher.setShortcutAdded(true);
				this.target.launcher.getWorkspaceView().getCurrentDropLayout().requestLayout();
			} else {
				this.target.launcher.showNoSpaceMessage();
			}
			this.target.hideTarget(true);
		}
	}
}
