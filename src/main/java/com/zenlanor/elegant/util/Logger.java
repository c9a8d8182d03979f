/*
 * Writes debug messages to Android's log under the tag "elegant"; the two-argument form prefixes
 * the class's simple name, so class Foo logs "Foo: msg".
 */
package com.zenlanor.elegant.util;

import android.util.Log;

/**
 * Debug log under one tag, optionally naming the calling class.
 */
public final class Logger {

	private static final String TAG = "elegant";

	private Logger() {
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(Class<?> cls, String msg) {
		Log.d(TAG, cls.getSimpleName() + ": " + msg);
	}
}
