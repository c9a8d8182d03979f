/*
 * Clears the layout's clickLocked flag when run; SelectAppLayoutCallback posts it 400 ms after
 * locking.
 */
package com.zenlanor.cma.clauncher;

final class LockResetTask implements Runnable {
	final SelectAppLayoutCallback callback;

	LockResetTask(SelectAppLayoutCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.selectAppLayout.clickLocked = false;
	}
}
