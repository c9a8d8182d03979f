/*
 * Static helper that picks the default page-effect value from an array the caller supplies.
 */
package com.zenlanor.cma.clauncher;

/**
 * The page-transition effect setting ("effects_settings").
 */
public final class EffectsSettingsUtil {

	private EffectsSettingsUtil() {
	}

	/** The effect used while none is stored: the first entry of effects_settings_value. */
	public static String getDefaultValue(String[] effectValues) {
		// An empty array throws ArrayIndexOutOfBoundsException.
		return effectValues[0];
	}
}
