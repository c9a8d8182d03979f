/*
 * Supplies the icon and label for the settings entry of the launcher menu. The icon is resolved
 * for the activity stored under the "setting" config key when both its names are present, and for
 * the stock settings activity otherwise.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.data.AppEntry;
import com.zenlanor.cma.data.ConfigStore;

public final class SettingsHelper {
	public static Bitmap getSettingsIcon(Launcher launcher) {
		Intent settings = new Intent();
		settings.setClassName("com.android.settings", "com.android.settings.Settings");
		AppEntry entry = ConfigStore.INSTANCE.loadConfig("setting");
		// A missing config entry or an empty package or class name keeps the stock component.
		if (entry != null && !TextUtils.isEmpty(entry.packageName) && !TextUtils.isEmpty(entry.className)) {
			settings.setClassName(entry.packageName, entry.className);
		}
		// The icon cache resolves the icon for whichever component the intent ends up naming.
		return launcher.getIconCache().getIconForIntent(settings);
	}

	public static String getSettingsLabel(Context context) {
		String s = "";
		PackageManager packagemanager = context.getPackageManager();
		if (ConfigStore.INSTANCE.loadConfig("setting") == null) {
			AppEntry appentry = new AppEntry();
			appentry.packageName = "com.android.settings";
			appentry.className = "com.android.settings.Settings";
		}
		// the label is always read from the stock settings package
		try {
			ApplicationInfo apps = packagemanager.getApplicationInfo("com.android.settings", 0);
			if (apps != null)
				s = apps.loadLabel(packagemanager).toString();
		} catch (final PackageManager.NameNotFoundException exception) {
			exception.printStackTrace();
			s = context.getResources().getString(R.string.menus_phone_settings);
		}
		return s;
	}
}
