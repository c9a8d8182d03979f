/*
 * One-method hook called when a folder phase completes.
 */
package com.zenlanor.cma.clauncher;

interface FolderPhaseCallback {
	void onPhaseComplete();
}
