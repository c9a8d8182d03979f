/*
 * Contract for tiles that can open their system settings.
 */
package com.zenlanor.cma.clauncher.menu.switches;

/**
 * A switch tile that can open the system settings screen of its setting.
 */
public interface SwitchControl {
	void openSettings();
}
