/*
 * Runnable that clears the password frame's input, so the reset can be posted to a handler or view
 * queue.
 */
package com.zenlanor.cma.keyguard.view;

final class PasswordFrameRefresher implements Runnable {
	final KeyguardViewPasswordFrame frame;

	PasswordFrameRefresher(KeyguardViewPasswordFrame passwordFrame) {
		this.frame = passwordFrame;
	}

	@Override
	public final void run() {
		this.frame.resetInput();
	}
}
