/*
 * Reads a theme archive from this app's own assets, named by themeName plus the .act suffix. The
 * name is set directly, or restored by load with theme_default when none is stored. save writes
 * the CLauncherActResource tag that ThemeManager maps back to this class.
 */
package com.zenlanor.cma.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

public class DiyResourceSource extends ThemeResourceBase {
	private final String defaultName = "theme_default";
	private final String nameKey = "key_clauncher_theme_name";
	String themeName;

	public DiyResourceSource() {
		super();
	}

	@Override
	public final InputStream openStream(Context context) {
		InputStream is;
		try {
			// Example: name theme_default opens asset theme_default.act; a missing asset is logged
			// and gives null.
			inputStream = context.getResources().getAssets()
					.open(themeName + ".act");
			is = inputStream;
			return is;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void save(SharedPreferences.Editor editor) {
		editor.putString("theme_resource_type_name", "CLauncherActResource");
		editor.putString(nameKey, themeName);
	}

	@Override
	public final void load(SharedPreferences pref) {
		themeName = pref.getString(nameKey, defaultName);
	}

	public final void setThemeName(String name) {
		themeName = name;
	}
}
