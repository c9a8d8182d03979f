/*
 * Placements a switch tile can be shown in.
 */
package com.zenlanor.cma.clauncher.menu.switches;

/**
 * Where switch tiles are shown: SETTINGS_MENU is the quick-settings screen (SettingsShortcutMenu).
 */
public enum SwitchContainer {
	QUICK_SETTING, SETTINGS_MENU
}
