/*
 * Holds the single current ThemeResourceReader and rebuilds readers from the spf_theme
 * preferences. loadTheme reads the theme_resource_type_name tag that each source's save writes,
 * picks a source class from it, lets that class load its own keys and wraps it in a
 * ThemeResourceLoader. With no tag it falls back to a theme_name entry, builds a DIY or external
 * source from it and saves the tag, so later loads take the tagged path. With neither entry it
 * returns an EmptyThemeResource. loadCurrentTheme and reloadCurrentTheme replace the current
 * reader using the icon cache density, while loadThemeForDensity uses the display density and
 * leaves the current reader unchanged.
 */
package com.zenlanor.cma.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.LauncherApplication;

public final class ThemeManager {

	/**
	 * Created in the static block, so it exists before any static method runs.
	 */
	private static ThemeManager instance;
	/**
	 * Null until loadCurrentTheme or reloadCurrentTheme runs, and null again if loadTheme returns
	 * null.
	 */
	private ThemeResourceReader currentTheme;

	static {
		instance = new ThemeManager();
	}

	private ThemeManager() {
	}

	public static ThemeManager getInstance() {
		return instance;
	}

	public static ThemeResourceReader getCurrentTheme() {
		return instance.currentTheme;
	}

	public static ThemeResourceReader loadCurrentTheme(
			LauncherApplication application) {
		final LauncherApplication app = application;
		int density = app.getIconCache().getDensity();
		instance.currentTheme = loadTheme(app, density);
		return instance.currentTheme;
	}

	public static ThemeResourceReader loadThemeForDensity(LauncherApplication application) {
		LauncherApplication app = application;
		int density = app.getResources().getDisplayMetrics().densityDpi;
		ThemeResourceReader trs = loadTheme(app, density);
		return trs;
	}

	public static ThemeResourceReader reloadCurrentTheme(
			LauncherApplication application) {
		final LauncherApplication app = application;
		int density = app.getIconCache().getDensity();
		instance.currentTheme = loadTheme(app, density);
		return instance.currentTheme;
	}

	private static ThemeResourceReader loadTheme(LauncherApplication application,
			int density) {
		ThemeCallback themeCallback;
		final LauncherApplication app = application;

		SharedPreferences themePref = app.getSharedPreferences(
				"spf_theme", Context.MODE_MULTI_PROCESS);

		String result = themePref.getString("theme_resource_type_name", null);

		if (TextUtils.isEmpty(result)) {
			// Try un-prefixed theme name
			String trivialName = themePref.getString("theme_name",
					null);
			if (TextUtils.isEmpty(trivialName)) {
				/** no any theme is available. */
				return new EmptyThemeResource(app, density);
			} else {
				ThemeResourceReader trs = new ThemeResourceLoader(app, density);
				// The flag is stored as a string, and Boolean.parseBoolean is true only for true
				// in any case, so a missing entry selects the external source.
				String isDiy = themePref.getString("is_clauncher_ACT", null);
				if (Boolean.parseBoolean(isDiy)) {
					DiyResourceSource ts = new DiyResourceSource();
					ts.setThemeName(trivialName);
					themeCallback = ts;
				} else {
					ExternalThemeResource ts = new ExternalThemeResource();
					// On this path theme_name is used as a file path, not a theme name.
					ts.setFilePath(trivialName);
					themeCallback = ts;
				}
				trs.setThemeSource(themeCallback);

				/* save current theme to SharedPreferences */
				SharedPreferences.Editor e = themePref.edit();
				themeCallback.save(e);
				// After this commit the tag exists, so the next load takes the else branch;
				// theme_name itself is not removed.
				e.commit();
				return trs;
			}

		} else {
			Class<?> clazz = null;
			// Each type accepts three spellings, compared without case: the short tag, a
			// single-letter class name under com.zenlanor.cma.theme and a full class name.
			if (result.equalsIgnoreCase("CLauncherActResource")
					|| result.equalsIgnoreCase("com.zenlanor.cma.theme.c")
					|| result.equalsIgnoreCase("com.zenlanor.cma.theme.CLauncherActResource")) {
				clazz = DiyResourceSource.class;

			} else if (result.equalsIgnoreCase("ApkActResource")
					|| result.equalsIgnoreCase("com.zenlanor.cma.theme.b")
					|| result.equalsIgnoreCase("com.zenlanor.cma.theme.ApkActResource")) {
				clazz = ApkThemeResource.class;

			} else if (result.equalsIgnoreCase("ExternalActResource")
					|| result.equalsIgnoreCase("com.zenlanor.cma.theme.e")
					|| result.equalsIgnoreCase("com.zenlanor.cma.theme.ExternalActResource")) {
				clazz = ExternalThemeResource.class;

			} else {
				// An unknown tag throws here, outside the try, so it reaches the caller.
				throw new RuntimeException("   invalid theme resource name ");
			}

			try {
				// newInstance uses the public no-argument constructor each source class declares.
				themeCallback = (ThemeCallback) clazz.newInstance();
				themeCallback.load(themePref);

				ThemeResourceReader trs = new ThemeResourceLoader(app, density);
				trs.setThemeSource(themeCallback);
				return trs;

			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			// Reached only when reflection fails, so the caller gets a null reader.
			return null;
		}
	}

}
