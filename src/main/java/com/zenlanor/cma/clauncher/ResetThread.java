/*
 * Resets the launcher to defaults off the UI thread. It deletes every row from both favorites URIs
 * and clears shared preferences, caches and the files directory. It then saves locale info again,
 * applies the default theme, writes reset flag files and resets app preferences. Finally it posts
 * ResetCallback to the settings activity's UI thread.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.AppStorage;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.resource.ThemePaths;

import java.io.File;

final class ResetThread extends Thread {
    final DesktopSettings settings;

    ResetThread(DesktopSettings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public final void run() {

        Context context = settings;
        ContentResolver cr = context.getContentResolver();
        cr.delete(LauncherFavorites.CONTENT_URI, null, null);
        cr.delete(LauncherFavorites.ITEMS_URI, null, null);
        // Shared preference files live in shared_prefs beside the files directory, so that folder
        // is found through the files directory's parent.
        File sharePreFile = new File(context.getFilesDir().getParent() + "/shared_prefs");
        AppStorage.clearDirectory(sharePreFile, false);
        AppStorage.clearDirectory(context.getCacheDir(), false);
        // The external cache is cleared only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            AppStorage.clearDirectory(context.getExternalCacheDir(), false);
        }
        AppStorage.clearDirectory(context.getFilesDir(), false);

        // Locale info is saved after the clearing steps, so what it writes is not wiped by them.
        settings.saveLocaleInfo(settings);

        //apply default
        ThemePaths.applyThemeFromPath(settings.getApplication(), "theme_default");
        DeviceUtils.createFlagResetFile(settings);
        DeviceUtils.createFlagAllAppFile(settings);
        AppPreferences.getInstance().clearAll();
        AppPreferences.getInstance().disableIconSorting();
        AppPreferences.getInstance().setReset(true);
        // finishReset runs on the UI thread only after every step above has completed.
        settings.runOnUiThread(new ResetCallback(this));
    }
    
}
