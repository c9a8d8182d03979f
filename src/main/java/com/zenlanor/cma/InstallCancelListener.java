/*
 * A callback with one no-argument method, so an anonymous class can implement it in place.
 */
package com.zenlanor.cma;

/**
 * The change listener of a GridItem: a long press in the switch grid calls it, and each switch
 * tile answers by opening its system settings screen.
 */
public interface InstallCancelListener {
	void openSettings();
}
