/*
 * Identifiers of the switch tiles.
 */
package com.zenlanor.cma.clauncher.menu.switches;

/**
 * The twelve switch tiles, in their default order (SwitchFactory).
 */
public enum SwitchType {
	WIFI, MOBILE_NETWORK, SOUND, BLUETOOTH, GPS, FLIGHT_MODE, VIBRATE, BRIGHT, SYNC_ACCOUNT, SLEEP, ROTATION, FLASH
}
