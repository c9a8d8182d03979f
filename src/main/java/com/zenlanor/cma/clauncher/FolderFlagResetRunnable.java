/*
 * Clears the folder's isClosing flag; FolderOpenPhaseCallback posts it 400 ms after setting that
 * flag.
 */
package com.zenlanor.cma.clauncher;

final class FolderFlagResetRunnable implements Runnable {
	final FolderOpenPhaseCallback parent;

	FolderFlagResetRunnable(FolderOpenPhaseCallback phaseCallback) {
		this.parent = phaseCallback;
	}

	@Override
	public final void run() {
		this.parent.folder.isClosing = false;
	}
}
