/*
 * Reacts to screen, unlock, wallpaper and theme broadcasts for the launcher. Screen and wallpaper
 * events are handled inline. Each of the four theme actions sets mThemeChangePending and builds a
 * Runnable. That Runnable runs on the UI thread at once, or waits in mPendingRunnable while the
 * workspace is still loading. Every received intent is finally removed as a sticky broadcast, and
 * any failure in that step is ignored.
 */
package com.zenlanor.cma.clauncher;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.elegant.theme.asset.AssetThemeInstaller;

final class LauncherReceiver extends BroadcastReceiver {

	LauncherReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Runnable cmd = null;

		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			launcher.mUserPresent = false;
			launcher.updateRunning();
			HomeClingHelper.hideCling(launcher);
			if (launcher.mAppsCustomizeHost != null
					&& launcher.mPendingAddInfo.container == -1L) {
				launcher.mAppsCustomizeHost.resetPendingState();
			}
			// The workspace refresh is scheduled on the UI thread. The memory clean runs on its
			// own maximum-priority thread when the preference switch is set.
			launcher.runOnUiThread(new ScreenOffTask(this));
			SharedPreferences preferences = launcher.getSharedPreferences(
					launcher.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
			if (preferences.getBoolean("set_clean_memory_switch", false)) {
				MemoryCleanTask cleanTask = new MemoryCleanTask(launcher, launcher);
				cleanTask.setPriority(Thread.MAX_PRIORITY);
				cleanTask.start();
			}
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			launcher.mUserPresent = true;
			launcher.mWorkspaceNeedsRefresh = false;
			launcher.updateRunning();
		} else if ("com.zenlanor.clauncher.theme.applytheme".equals(action)) {
			launcher.mThemeChangePending = true;
			// getExtras() must not be null for this action. An empty package leaves cmd null, so
			// nothing is applied, though mThemeChangePending stays set.
			String themePackage = (String) intent.getExtras().get(
					"ThemePackage");
			String themeId = (String) intent.getExtras().get("only_id");
			if (!TextUtils.isEmpty(themePackage)) {
				cmd = new ApplyThemeTask(this, themePackage, themeId);
			}
		} else if ("com.zenlanor.clauncher.theme.defaulttheme".equals(action)) {
			launcher.mThemeChangePending = true;
			cmd = new DefaultThemeTask(this);
		} else if ("com.zenlanor.clauncher.theme.applyiconmat".equals(action)) {
			launcher.mThemeChangePending = true;
			String iconMat = intent.getStringExtra("IconMat");
			String iconMask = intent.getStringExtra("IconMask");
			String iconCover = intent.getStringExtra("IconCover");
			String iconBoolean = intent.getStringExtra("IconBoolean");
			cmd = new ApplyIconMatTask(this, iconMat, iconMask, iconCover,
					iconBoolean);
		} else if ("cyou.cma.clauncher.theme.apply.active".equals(action)) {
			launcher.mThemeChangePending = true;
			String packageName = intent.getStringExtra("package");
			String fileName = intent.getStringExtra("filename");
			// Both extras are required. If either is missing, the method returns early and also
			// skips the sticky broadcast removal at the end.
			if (packageName == null || fileName == null) {
				return;
			}
			cmd = new ApplyActiveThemeTask(this, packageName, fileName);
			// The asset theme is installed and then removed right after the apply task is built.
			// An exception here is printed and does not cancel cmd.
			try {
				AssetThemeInstaller installer = new AssetThemeInstaller(
						launcher.getApplicationContext());
				installer.installTheme(packageName);
				installer.removeTheme(packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			launcher.runOnUiThread(new ScreenOnTask(this));
			cmd = null;
		} else if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
			WallpaperManager.getInstance(launcher);
			WallpaperHolder.reset();
			WallpaperHolder.update(launcher);
			// A wallpaper change made outside a theme change is recorded in AppPreferences, where
			// ThemeCheckTask later reads it.
			if (!launcher.mThemeChangePending) {
				AppPreferences desktopSettings = AppPreferences.getInstance();
				desktopSettings.setWallpaperChanged(true);
			}
			// A current theme version of -1 triggers onUserWallpaperChanged immediately, the same
			// check ThemeCheckTask makes.
			if (com.zenlanor.cma.resource.ThemeManager.getInstance()
					.getCurrentTheme().getVersion() == -1)
				launcher.onUserWallpaperChanged();
		}
		// Theme changes wait until the workspace has finished loading
		if ((cmd != null) && (launcher.mWorkspace != null)) {
			// Without a model the task is dropped rather than queued.
			if (launcher.mModel != null) {
				if (launcher.mWorkspaceLoading) {
					launcher.mPendingRunnable = cmd;
				} else {
					launcher.runOnUiThread(cmd);
				}
			}
		}
		try {
			context.removeStickyBroadcast(intent);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}
}
