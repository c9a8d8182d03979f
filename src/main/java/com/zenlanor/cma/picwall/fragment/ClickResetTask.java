/*
 * When run later, it sets clickLocked back to false, so the lock set by a press lapses.
 */
package com.zenlanor.cma.picwall.fragment;

/** Accepts presses of the header's right button again. */
final class ClickResetTask implements Runnable {
	private final NativeFragment fragment;

	ClickResetTask(NativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.clickLocked = false;
	}
}
