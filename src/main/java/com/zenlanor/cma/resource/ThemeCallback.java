/*
 * A theme archive source: openStream yields its bytes, save and load move its settings to and from
 * preferences, and release is called after each apply.
 */
package com.zenlanor.cma.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;

public interface ThemeCallback {

	InputStream openStream(Context context);

	void save(SharedPreferences.Editor editor);

	void load(SharedPreferences pref);

	void release();
}
