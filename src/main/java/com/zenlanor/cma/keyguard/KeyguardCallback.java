package com.zenlanor.cma.keyguard;

/**
 * Calls that the lock screen view passes down to its touch host layer.
 */
public interface KeyguardCallback {
	void onIdle();

	void resetState();
}
