/*
 * Runnable that asks the host's parent keyguard view to unlock with argument 0 when run.
 */
package com.zenlanor.cma.keyguard.view;

final class HostRestoreTask implements Runnable {
	final HostSwipeListener listener;

	HostRestoreTask(HostSwipeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.host.getKeyguardViewDefault().goToUnlock(0);
	}
}
