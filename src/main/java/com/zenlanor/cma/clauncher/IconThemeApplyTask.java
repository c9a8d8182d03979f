/*
 * Applies an icon theme as a ThemeApplyTask. onPreExecute shows dialog 5 and begins the apply,
 * applyTheme does the work, and onPostExecute removes the dialog, refreshes the theme views and
 * workspace, and ends the apply. applyTheme marks every cached icon entry stale, then loads either
 * the default icons or the given package's icons with its mat and mask. It then recaches the
 * builtin apps and reports the change through the launcher's onThemeApplied with a null package.
 * It always returns a successful result.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.text.TextUtils;

import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.ApplyResult;
import com.zenlanor.cma.resource.ThemeCallback;
import com.zenlanor.cma.resource.ThemeManager;

import java.util.Iterator;

final class IconThemeApplyTask extends com.zenlanor.cma.resource.ThemeApplyTask {
	IconThemeApplyTask(Launcher launcher, LauncherApplication application,
			String s1, String s2, String s3, String s4) {
		super(application);
		this.launcher = launcher;
		themePackage = s1;
		themeId = s2;
		iconMat = s3;
		iconMask = s4;
	}

	final Launcher launcher;
	private final String themePackage;
	private final String themeId;
	private final String iconMat;
	private final String iconMask;

	protected final ApplyResult applyTheme(ThemeCallback... callback) {
		IconCache iconcache = ((LauncherApplication) launcher.getApplication())
				.getIconCache();
		// Mark every cached entry for reload so icons pick up the new theme
		synchronized (iconcache.componentCache) {
			Iterator<ComponentName> iterator = iconcache.componentCache.keySet()
					.iterator();
			while (iterator.hasNext()) {
				ComponentName componentname = iterator.next();
				iconcache.componentCache.get(componentname).stale = true;
			}
		}
		AppsUpdateInfo appsupdateinfo = new AppsUpdateInfo();
		// AppsUpdateInfo carries the icon cache in its launcher field and the current theme as its
		// resource, and is handed to onThemeApplied.
		appsupdateinfo.launcher = iconcache;
		appsupdateinfo.resource = ThemeManager.getInstance().getCurrentTheme();

		// A null or empty themePackage both fall back to the default icons, because
		// TextUtils.isEmpty treats them alike.
		if (TextUtils.isEmpty(themePackage)) {
			BitmapUtils.loadDefaultIcons(launcher.getApplication());
		} else {
			BitmapUtils.loadCustomIcons(launcher.getApplication(), themePackage,
					themeId, iconMat, iconMask);
		}
		iconcache.cacheBuiltinApps(ConfigStore.INSTANCE);
		onApplyResult(appsupdateinfo);
		ApplyResult applyresult = new ApplyResult();
		applyresult.success = true;
		return applyresult;
	}

	protected final void onApplyResult(AppsUpdateInfo update) {
		launcher.onThemeApplied(this, update, null);
	}

	protected final void onPostExecute(Object result) {
		launcher.removeDialog(5);
		launcher.updateThemeViews();
		launcher.endThemeApply();
		launcher.refreshWorkspace(true, false);
		BitmapUtils.clearCache();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}

	protected final void onPreExecute() {
		launcher.showDialog(5, null);
		launcher.beginThemeApply();
	}
}
