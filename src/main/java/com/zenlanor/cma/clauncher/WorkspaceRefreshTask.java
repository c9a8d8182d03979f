/*
 * Resets the screen indicator, then updates it with the workspace's current screen count and page.
 */
package com.zenlanor.cma.clauncher;

/**
 * 重置屏幕指示器.
 *
 */
final class WorkspaceRefreshTask implements Runnable {
	final Workspace workspace;

	WorkspaceRefreshTask(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		workspace.screenIndicator.reset();
		workspace.screenIndicator.update(workspace.getScreenCount(), workspace.getCurrentPage());
	}
}
