package com.zenlanor.cma.keyguard;

/**
 * The lock screen window as its view sees it: the view asks it to unlock, and it passes show,
 * hide and paging on to the view.
 */
public interface KeyguardViewCallback {
	/** Type 0 unlocks, type 1 unlocks into the camera. */
	int onUnlock(int type);

	void onPageChanged(boolean lastPage, int count);

	void onKeyguardShow();

	void onKeyguardHide();

	void clearKeyguardView();

	void resetMissedCount();

	void updateLastUnlockTime();
}
