/*
 * Integer mode constants for the installed-app toggle, stored in SearchMenu.state.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

public final class ToggleState {
	public static final int MODE_EDIT = 2;
	public static final int MODE_NORMAL = 1;
	private static final int[] values = new int[] {1,2};

	protected ToggleState() {
	}
}
