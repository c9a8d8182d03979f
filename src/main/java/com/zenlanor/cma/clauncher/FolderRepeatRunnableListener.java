/*
 * Runs the given action on each repeat of the animator, not at its end; a null action makes every
 * repeat a no-op.
 */
package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FolderRepeatRunnableListener extends
		AnimatorListenerAdapter {
	private final Runnable endAction;
	final Folder folder;

	FolderRepeatRunnableListener(Folder folder, Runnable runnable) {
		this.folder = folder;
		this.endAction = runnable;
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
		if (endAction != null) {
			this.endAction.run();
		}
	}
}
