/*
 * Callback that receives a single int index when it changes.
 */
package com.zenlanor.cma.keyguard.view;

public interface IndexCallback {
	void onIndexChanged(int index);
}
