/*
 * Keeps the CustomPreference styleable array here so it can be read with obtainStyledAttributes.
 */
package com.zenlanor.cma.clauncher;

/**
 * Attribute sets read with obtainStyledAttributes by the custom views and preferences.
 */
public final class StyleAttrs {

	/** CustomPreference: index 0 is hideDivider. */
	public static final int[] customPreference = R.styleable.CustomPreference;

	private StyleAttrs() {
	}
}
