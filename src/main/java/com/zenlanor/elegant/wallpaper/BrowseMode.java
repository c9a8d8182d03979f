/*
 * Defines two integer browse mode constants, 1 and 2, for code that picks a browse mode.
 */
package com.zenlanor.elegant.wallpaper;

/**
 * Browse mode constants.
 */
public final class BrowseMode {

	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	private final static int[] VALUES = { MODE_ONE, MODE_TWO };

	protected BrowseMode() {

	}

}
