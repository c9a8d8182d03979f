/*
 * An enum singleton holding one open flag, which init sets and release clears, without any
 * locking.
 */
package com.zenlanor.cma.beauty.center;

/** Marks the beauty center (ringtone browser) as open between init and release. */
public enum BeautyCenterManager {
	INSTANCE;

	private boolean open;

	public void init() {
		open = true;
	}

	public void release() {
		open = false;
	}
}
