package com.zenlanor.cma.resource;

/**
 * Runs an action on the UI thread.
 */
public interface LoadedApps {
	/**
	 * ThemeApplyTask implements this through publishProgress.
	 */
	void post(Runnable runnable);
}
