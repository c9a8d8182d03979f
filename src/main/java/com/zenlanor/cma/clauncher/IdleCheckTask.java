/*
 * Runs the screen manager's idle tasks only when the launcher is quiet. That means a workspace
 * with a valid current page, no busy state, no apps view showing, no drag, a laid-out first page,
 * no global idle block and no workspace animation.
 */
package com.zenlanor.cma.clauncher;

final class IdleCheckTask implements Runnable {
	IdleCheckTask(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public final void run() {
		if ((launcher.mWorkspace == null)
				|| (launcher.mWorkspace.getCurrentPage() < 0)) {
			return;
		}
		// Skip while the workspace is busy or its first page has not been laid out yet
		if (launcher.isWorkspaceBusy() || launcher.isAppsCustomizeShowing()
				|| launcher.mDragController.isDragging()
				|| (launcher.mWorkspace.getChildCount() > 0 &&
                        launcher.mWorkspace.getChildAt(0).getWidth() == 0)
				|| Launcher.sIdleBlocked || launcher.mWorkspace.mAnimating) {
			return;
		}
		launcher.mScreenManagerController.runIdleTasks();
	}
}
