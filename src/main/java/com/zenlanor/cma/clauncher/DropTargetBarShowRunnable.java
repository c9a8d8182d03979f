/*
 * Posted by DropTargetBarShowListener 100 ms after the show animation ends; it starts the delete
 * target's animation.
 */
package com.zenlanor.cma.clauncher;

final class DropTargetBarShowRunnable implements Runnable {
	final DropTargetBarShowListener listener;

	DropTargetBarShowRunnable(DropTargetBarShowListener showListener) {
		this.listener = showListener;
	}

	@Override
	public final void run() {
		this.listener.bar.deleteDropTarget.showDeleteAnimation();
	}
}
