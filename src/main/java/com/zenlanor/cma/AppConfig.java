/*
 * Eager singleton that reads the previously run version through AppPreferences on each call, and
 * holds a fixed agreement switch.
 */
package com.zenlanor.cma;

/**
 * The welcome pages' settings: the version the launcher ran before (kept by AppPreferences) and
 * whether this build offers the user-agreement page.
 */
public final class AppConfig {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final AppConfig instance = new AppConfig();

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return instance;
	}

	/** The version stored before the last upgrade; null on a fresh install. */
	public String getLastVersion() {
		return AppPreferences.getInstance().getOldVersion();
	}

	public boolean isAgreementEnabled() {
		// Constant. Whether the page actually appears may still depend on other checks by callers.
		return true;
	}
}
