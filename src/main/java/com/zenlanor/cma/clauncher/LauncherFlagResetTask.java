/*
 * Clears mLongClickFired on the workspace's launcher when run.
 */
package com.zenlanor.cma.clauncher;

final class LauncherFlagResetTask implements Runnable {
	final Workspace workspace;

	LauncherFlagResetTask(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		workspace.launcher.mLongClickFired = false;
	}
}
