/*
 * Singleton that copies the launcher model's full app list into a new list and sorts that copy by
 * install time, newest first, using LastUsedComparator.
 */
package com.zenlanor.cma.clauncher.latestinstalled;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.LauncherApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class LatestInstalledLoader {
    private static final LatestInstalledLoader instance = new LatestInstalledLoader();
    private ArrayList<AppInfo> apps;
    private HashMap<Object, CharSequence> labels = new HashMap<>();

    private LatestInstalledLoader() {
    }

    public static LatestInstalledLoader getInstance() {
        return instance;
    }

    public final ArrayList<AppInfo> loadSortedApps(LauncherApplication launcherApplication) {
        ArrayList<AppInfo> allApps = launcherApplication.getLauncherModel().allAppsList.data;
        // Each call builds a fresh copy, so sorting never reorders the model's own list. The
        // previous result is replaced, not updated.
        this.apps = new ArrayList<>();
        this.apps.addAll(allApps);
        Collections.sort(this.apps, new LastUsedComparator(this));
        return this.apps;
    }
}
