/*
 * Unfreezes the workspace, reached through the given transition listener, by clearing its isFrozen
 * flag.
 */
package com.zenlanor.cma.clauncher;

final class ResetTransitionFlagTask implements Runnable {
	final WorkspaceTransitionListener owner;

	ResetTransitionFlagTask(WorkspaceTransitionListener transitionListener) {
		owner = transitionListener;
	}

	@Override
	public final void run() {
		owner.workspace.isFrozen = false;
	}
}
