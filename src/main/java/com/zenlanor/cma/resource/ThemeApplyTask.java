/*
 * Background task that applies the first ThemeCallback passed to execute, refreshes the launcher
 * icon cache and reports through onApplyResult, which subclasses implement. The work runs in
 * doInBackground, and post lets it hand Runnables to onProgressUpdate, which runs them on the UI
 * thread. If applying fails, the task reapplies the source of the theme that ThemeManager
 * currently holds, so the theme folder is rewritten from that source. Analytics events record
 * success or failure, but only for apk and external sources.
 */
package com.zenlanor.cma.resource;

import android.os.AsyncTask;

import com.zenlanor.cma.clauncher.IconCache;
import com.zenlanor.cma.clauncher.BitmapUtils;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class ThemeApplyTask extends AsyncTask implements LoadedApps {

    private LauncherApplication application;
    
    public ThemeApplyTask(LauncherApplication application) {
    	this.application = application;
    }
    
    protected ApplyResult applyTheme(ThemeCallback... resourceSources) {
        // Only index 0 is read; an empty array throws ArrayIndexOutOfBoundsException.
        ThemeCallback justApply = resourceSources[0];
        
        ThemeManager.getInstance();
        ApplyResult result = new ApplyResult();
        // Unzips the source and, only on success, rewrites spf_theme with this source's keys.
        ThemePaths.applyThemeSource(application, result, justApply);
        justApply.release();
        
        IconCache launcher = application.getIconCache();
        AppsUpdateInfo appsCustomizeUpdate = new AppsUpdateInfo();
        appsCustomizeUpdate.launcher = launcher;
        appsCustomizeUpdate.source = justApply;
        appsCustomizeUpdate.result = result;
        
        if (result.success) {
            // The reload must come after the preference write in applyThemeSource, because
            // loadTheme reads the type tag from spf_theme.
            appsCustomizeUpdate.resource = ThemeManager.reloadCurrentTheme(application);
            if (ThemeManager.getCurrentTheme().isAvailable(application)) {
                // The applied flag, reset to false by applyThemeSource, turns true only if the
                // reloaded reader reports itself available.
                ThemePaths.setThemeApplied(application, true);
            }
            launcher.invalidateIcons();
            BitmapUtils.recycle(application);
            launcher.cacheBuiltinApps(ConfigStore.INSTANCE);
            onApplyResult(appsCustomizeUpdate);
        } else {
        	// On failure the reader is not reloaded, so the listener gets the reader that was
        	// current before.
        	appsCustomizeUpdate.resource = ThemeManager.getCurrentTheme();
        	onApplyResult(appsCustomizeUpdate);
        	
        	/* protect theme data */
        	ThemeManager.getInstance();
        	// applyThemeSource leaves the preferences alone on failure, so this source still
        	// describes the previously applied theme.
        	ThemeCallback origin = ThemeManager.getCurrentTheme().getThemeSource();
        	if (origin != null) {
        	// Its result is discarded; a null origin stream simply leaves the result false.
        	ThemePaths.applyThemeStream(application, new ApplyResult(), origin.openStream(application));
        	origin.release();
        	}
        }
        
        if (result.success) {
            // Report that the theme can be applied successfully
        	if (justApply instanceof ApkThemeResource) {
            	MobclickAgent.onEvent(application, "theme_apk_apply_success");
        	} else if (justApply instanceof ExternalThemeResource) {
            	MobclickAgent.onEvent(application, "theme_act_apply_success");
        	}
        } else {
            // Report that the theme cannot be applied successfully
        	if (justApply instanceof ApkThemeResource) {
            	MobclickAgent.onEvent(application, "theme_apk_apply_fail");
        	} else if (justApply instanceof ExternalThemeResource) {
            	MobclickAgent.onEvent(application, "theme_act_apply_fail");
        	}
        }

        return result;
    }
    
    
    
    @Override
	public final void post(Runnable action) {
        // publishProgress hands the Runnable to onProgressUpdate, which runs on the UI thread.
        publishProgress(new Runnable[]{action});
	}



	@Override
    protected Object doInBackground(Object... params) {
        // execute must be given a ThemeCallback[]; a plain Object[] makes this cast throw
        // ClassCastException.
        return applyTheme((ThemeCallback[])params);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        Runnable act = ((Runnable[])values)[0];
        act.run(); // UI thread
    }

    protected abstract void onApplyResult(AppsUpdateInfo appsUpdateInfo);

    
}
