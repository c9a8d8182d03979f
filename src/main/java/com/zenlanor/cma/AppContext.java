/*
 * Static holder for a context that lives as long as the process. getContext returns null until
 * init has run.
 */
package com.zenlanor.cma;

import android.content.Context;

/**
 * The application context for code that has none at hand. LauncherApplication.onCreate sets it
 * with init(this).
 */
public final class AppContext {

	private static Context context;

	private AppContext() {
	}

	public static void init(Context appContext) {
		// Keeps the application context when there is one, and otherwise the context as given.
		context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
	}

	public static Context getContext() {
		return context;
	}
}
