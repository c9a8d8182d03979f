/*
 * Applies a whole theme package as a ThemeApplyTask, with dialog 3 shown in onPreExecute and
 * removed in onPostExecute. Results reach the launcher's onThemeApplied together with the package
 * name. After the apply, theme views refresh, the bitmap cache is cleared and the workspace is
 * refreshed. If the callback is an ApkThemeResource, its package is then removed through
 * AssetThemeInstaller.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.resource.ApkThemeResource;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.ThemeCallback;
import com.zenlanor.elegant.theme.asset.AssetThemeInstaller;

final class ItemApplyTask extends com.zenlanor.cma.resource.ThemeApplyTask {

	ItemApplyTask(Launcher launcher, LauncherApplication application,
			ThemeCallback callback, String s) {
		super(application);
		this.launcher = launcher;
		this.callback = callback;
		themePackage = s;
	}

	final Launcher launcher;
	private final ThemeCallback callback;
	private final String themePackage;

	protected final void onApplyResult(AppsUpdateInfo update) {
		launcher.onThemeApplied(this, update, themePackage);
	}

	protected final void onPostExecute(Object result) {
		launcher.removeDialog(3);
		launcher.updateThemeViews();
		launcher.endThemeApply();
		BitmapUtils.clearCache();
		launcher.refreshWorkspace(true, false);
		if (callback instanceof ApkThemeResource) {
			AssetThemeInstaller installer = new AssetThemeInstaller(
					launcher.getApplicationContext());
			installer.removeTheme(((ApkThemeResource) callback)
					.getPackageName());
		}
	}

	protected final void onPreExecute() {
		launcher.showDialog(3, null);
		launcher.beginThemeApply();
	}
}
