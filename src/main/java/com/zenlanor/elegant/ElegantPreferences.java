/*
 * Computes the setup once from the host's package name. Only liteLauncher and isLite depend on it,
 * both true only for the lite launcher's package; the other flags are always true. buildUri maps a
 * table number to a provider path.
 */
package com.zenlanor.elegant;

import android.content.Context;
import android.net.Uri;

import com.zenlanor.elegant.data.ProviderContract;

/**
 * How the store is set up for the app that hosts it: its package (which picks the tabs), the
 * title-bar menu, the country list, the tab indicator, and whether it is the lite launcher.
 */
public final class ElegantPreferences {
    public final String packageName;
    public final boolean menuEnabled;
    public final boolean requestCountries;
    public final boolean showTabIndicator;
    public final boolean countryEnabled;
    public final boolean liteLauncher;
    public final boolean isLite;

    public ElegantPreferences(Context context) {
        packageName = context.getPackageName();
        menuEnabled = true;
        requestCountries = true;
        showTabIndicator = true;
        countryEnabled = true;
        // isLite on the next line always matches this value.
        liteLauncher = "com.cma.launcher.lite".equals(packageName);
        isLite = liteLauncher;
    }

    /** The provider's table of themes (291) or of wallpapers (564); observers watch it. */
    public Uri buildUri(boolean wallpaper, int table) {
        // 564 gives the "wallpaper" path and any other number "native_theme", appended to the
        // provider authority.
        return Uri.withAppendedPath(ProviderContract.AUTHORITY_URI, table == 564 ? "wallpaper" : "native_theme");
    }

    public Uri getWallpaperUri(boolean wallpaper, int table) {
        // Alias with the same result.
        return buildUri(wallpaper, table);
    }
}
