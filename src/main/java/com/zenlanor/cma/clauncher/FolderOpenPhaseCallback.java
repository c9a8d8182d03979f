/*
 * When the phase ends, it hides the keyboard and commits, then marks the folder as closing for 400
 * ms until FolderFlagResetRunnable clears the flag.
 */
package com.zenlanor.cma.clauncher;

final class FolderOpenPhaseCallback implements FolderPhaseCallback {
	final Folder folder;

	FolderOpenPhaseCallback(Folder folder) {
		this.folder = folder;
	}

	@Override
	public final void onPhaseComplete() {
		this.folder.hideKeyboardAndCommit();
		this.folder.isClosing = true;
		this.folder.postDelayed(new FolderFlagResetRunnable(this), 400L);
	}
}
