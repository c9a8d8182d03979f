package com.zenlanor.cma.config;

/**
 * Features switched on or off in this build.
 */
public final class FeatureConfig {

	/** The theme and wallpaper store (beauty center) is part of this build. */
	private static final boolean BEAUTY_CENTER_ENABLED = true;

	private FeatureConfig() {
	}

	public static boolean isEnabled() {
		return BEAUTY_CENTER_ENABLED;
	}
}
