/*
 * Holds constants and two mutable static flags that the whole launcher shares, and is never
 * instantiated. The shortcut-menu arrays c, d and e each have eleven entries and are read together
 * by index. An item is therefore added or moved by changing all three arrays at the same position.
 * In e, positions 0, 9 and 10 hold 0 and all other positions hold 1.
 */
package com.zenlanor.cma;

import com.zenlanor.cma.clauncher.R;

/**
 * Fixed settings of the launcher: its package, the items of the shortcut menu and the menu panel,
 * and the server prefixes whose pages are trusted.
 */
public final class LauncherConfig {

	public static final String LAUNCHER_PACKAGE = "com.zenlanor.cma.clauncher";
	/**
	 * A second name for LAUNCHER_PACKAGE that holds the same string.
	 */
	public static final String packageName = LAUNCHER_PACKAGE;

	/** Decode app icons as plain bitmaps instead of density-selected drawables. */
	public static boolean useRawIconBitmaps = false;

	/** Set when the icon labels change and the workspace must be reloaded. */
	public static boolean reloadRequired = false;

	/**
	 * Neither prefix ends with a slash.
	 */
	public static final String API_URL_PREFIX = "http://api.homescreen.example";
	public static final String TEST_URL_PREFIX = "http://test.homescreen.example";
	public static final String UNTRUSTED_TAG = "untrusted";

	/** Shortcut menu icons, one per item of ShortcutMenu.widgetClasses. */
	public static final int[] c = { R.drawable.shortcutmenu_ic_folder, R.drawable.shortcutmenu_ic_weather,
			R.drawable.shortcutmenu_ic_clock, R.drawable.shortcutmenu_ic_search, R.drawable.shortcutmenu_ic_boost,
			R.drawable.shortcutmenu_ic_beauty, R.drawable.shortcutmenu_ic_diytheme, R.drawable.shortcutmenu_ic_wheel,
			R.drawable.shortcutmenu_ic_flashlight, R.drawable.shortcutmenu_ic_widget,
			R.drawable.shortcutmenu_ic_shortcut };

	/** Shortcut menu titles; the three action-0 items are switched on by ShortcutMenuClickListener. */
	public static final int[] d = { R.string.add_folder, R.string.time_weather_widget_title, R.string.time_widget_title,
			R.string.shortcutmenu_google_search, R.string.clean_memory_title, R.string.shortcutmenu_beauty_center,
			R.string.shortcutmenu_diy_theme, R.string.shortcutmenu_lucky_wallpaper, R.string.shortcutmenu_flashlight,
			R.string.add_system_widget, R.string.add_system_shortcut };

	/** Shortcut menu actions: 0 = handled by the menu's click listener, 1 = opens widgetClasses[i]. */
	public static final int[] e = { 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0 };

	/** Menu panel items, in the order of MenuPanel's click switch (positions 1 to 6). */
	public static final int[] menuItemTitles = { R.string.menu_item_add, R.string.menu_item_folders,
			R.string.menu_item_screens, R.string.menu_item_themes, R.string.menu_item_wallpaper,
			R.string.menu_item_desktop_settings };

	/**
	 * Private, so the class is used only through its static members.
	 */
	private LauncherConfig() {
	}
}
