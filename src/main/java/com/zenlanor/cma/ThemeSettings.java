/*
 * A lazily created singleton for the process that wraps one preferences file. getSelected checks
 * the stored effect against the caller's list on every call. A stored value the list no longer
 * contains therefore falls back to the default, and the stale value stays in the file.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.EffectsSettingsUtil;

import java.util.List;

/**
 * The selected page-transition effect, stored under "effects_settings" in the app's default
 * preferences (the file the effects settings screens read).
 */
public final class ThemeSettings {

	private static ThemeSettings instance;
	private final SharedPreferences preferences;

	private ThemeSettings(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
				Context.MODE_MULTI_PROCESS);
	}

	public static synchronized ThemeSettings getInstance() {
		if (instance == null) {
			// The method is synchronized, so two threads cannot both see null and create two
			// instances.
			instance = new ThemeSettings(AppContext.getContext());
		}
		return instance;
	}

	/** The stored effect if it is one of values, else the default effect of values. */
	public String getSelected(List<String> values) {
		String[] array = values.toArray(new String[values.size()]);
		String stored = preferences.getString("effects_settings", null);
		// A null stored value and a value not in the list both take the default.
		return stored != null && values.contains(stored) ? stored : EffectsSettingsUtil.getDefaultValue(array);
	}

	public void setSelected(String value) {
		// commit writes synchronously and blocks the caller until the file is saved.
		preferences.edit().putString("effects_settings", value).commit();
	}
}
