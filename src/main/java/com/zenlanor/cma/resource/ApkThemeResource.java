/*
 * Opens a theme archive that another installed package exposes. It first tries that package's
 * content provider, and reads the package's assets directly if the provider gives no stream. The
 * package and theme name come either from setPackageAndName or from load, which reads the keys
 * that save wrote. save also stores the ApkActResource tag that ThemeManager maps back to this
 * class.
 */
package com.zenlanor.cma.resource;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used to load real theme files from a apk file which has a content provider to
 * assets.
 **/
public class ApkThemeResource extends ThemeResourceBase {
	private final String pkgKey = "key_apk_theme_pkg";
	private final String nameKey = "key_apk_theme_name";
	private String packageName = null;
	private String themeName = null;
	private String apkPath;

	public ApkThemeResource() {
		super();
	}

	@Override
	public final InputStream openStream(Context context) {
		/*
		 * Uri -> content:// + package_name + /theme_assets/ + theme_name
		 */
		InputStream is;
		Uri uri = Uri.parse("content://" + packageName + "/theme_assets/"
				+ themeName);
		final ContentResolver cr = context.getContentResolver();
		// A null client means no provider answers for this authority, so control falls straight to
		// the asset fallback below.
		ContentProviderClient client = cr.acquireContentProviderClient(uri);
		if (client != null) {
			try {
				AssetFileDescriptor afd = client.openAssetFile(uri, "r");
				is = afd.createInputStream();
				if (is != null)
					return is;
			} catch (RemoteException e) {
				// Exceptions here are only logged, so a failing provider also leads to the
				// fallback.
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/*
		 * If content provider doesn't work, get the resources directly.
		 */
		Context resContext;
		try {
			// The fallback needs the package to be installed; NameNotFoundException ends in the
			// null return.
			resContext = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
			inputStream = resContext.getAssets().open(themeName);
			is = inputStream;
			return is;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null stream makes applyThemeStream report failure.
		return null;
	}

	public final String getPackageName() {
		return packageName;
	}

	@Override
	public final void save(SharedPreferences.Editor editor) {
		editor.putString("theme_resource_type_name", "ApkActResource");
		editor.putString(pkgKey, packageName);
		editor.putString(nameKey, themeName);
	}

	@Override
	public final void load(SharedPreferences pref) {
		packageName = pref.getString(pkgKey, null);
		themeName = pref.getString(nameKey, null);
		apkPath = pref.getString("key_apk_theme_path", null);
	}
	
	public final void setPackageAndName(String pkg, String name) {
		packageName = pkg;
		themeName = name;
	}
}
