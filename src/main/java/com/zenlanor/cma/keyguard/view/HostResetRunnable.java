/*
 * Run after a swipe action, it shows the host's password view when a password is enabled and
 * otherwise asks the keyguard callback to unlock.
 */
package com.zenlanor.cma.keyguard.view;

final class HostResetRunnable implements Runnable {
	final SwipeActionListener outer;

	HostResetRunnable(SwipeActionListener listener) {
		outer = listener;
	}

	@Override
	public final void run() {
		if (outer.host.passwordEnabled) {
			outer.host.showPasswordView();
		} else if (outer.host.keyguardCallback != null) {
			outer.host.keyguardCallback.unlock(0);
			return;
		}
	}
}
