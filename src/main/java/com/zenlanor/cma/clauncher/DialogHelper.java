/*
 * Keeps the list of launcher activities and updates it package by package from PackageManager
 * queries. Every change also goes into added, removed or modified, and icon cache entries are
 * dropped or reloaded alongside. Entries are matched by full component name, so an activity
 * appears at most once in data. Nothing here empties the change lists.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The all-apps list of LauncherModel: data holds every launcher activity; added, removed and
 * modified collect the changes since the caller last took them.
 */
public class DialogHelper {
    public ArrayList<AppInfo> data = new ArrayList<AppInfo>();
    public ArrayList<AppInfo> added = new ArrayList<AppInfo>();
    public ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
    public ArrayList<AppInfo> modified = new ArrayList<AppInfo>();

    private final IconCache iconCache;

    public DialogHelper(IconCache iconCache) {
        this.iconCache = iconCache;
    }

    /** Adds an app unless its activity is already in the list. */
    public void add(AppInfo info) {
        // Duplicates are skipped silently: neither data nor added gets them.
        if (findActivity(data, info.componentName) != null) {
            return;
        }
        data.add(info);
        added.add(info);
    }

    public ArrayList<AppInfo> getApps() {
        return data;
    }

    /** Adds the launcher activities of a package that are not in the list yet. */
    public void addPackage(Context context, String packageName) {
        List<ResolveInfo> matches = findActivitiesForPackage(context, packageName);
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : matches) {
            add(new AppInfo(pm, info, iconCache, null));
        }
    }

    /** Removes every app of a package. */
    public void removePackage(String packageName) {
        // Walking backwards lets data.remove(i) run without skipping the element that shifts into
        // slot i.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            if (packageName.equals(info.componentName.getPackageName())) {
                removed.add(info);
                iconCache.removeComponent(info.componentName);
                data.remove(i);
            }
        }
    }

    /** Adds new activities of a package, drops the gone ones and reloads the icons of the rest. */
    public void updatePackage(Context context, String packageName) {
        List<ResolveInfo> matches = findActivitiesForPackage(context, packageName);
        // A package with no launcher activity left counts as removed entirely.
        if (matches.size() == 0) {
            removePackage(packageName);
            return;
        }
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            ComponentName cn = info.componentName;
            // Only class names are compared, which is enough because matches come from a query
            // limited to this package.
            if (packageName.equals(cn.getPackageName()) && findResolveInfo(matches, cn) == null) {
                removed.add(info);
                iconCache.removeComponent(cn);
                data.remove(i);
            }
        }
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : matches) {
            ComponentName cn = new ComponentName(info.activityInfo.packageName,
                    info.activityInfo.name);
            AppInfo app = findActivity(data, cn);
            if (app == null) {
                add(new AppInfo(pm, info, iconCache, null));
            } else {
                // An existing entry keeps its object: its cache entry is dropped, its icon applied
                // again, and it is listed as modified.
                iconCache.removeComponent(cn);
                iconCache.applyIcon(app, info, null);
                // The label follows title after applyIcon has run.
                app.label = app.title;
                modified.add(app);
            }
        }
    }

    private static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        // Asks for main entry points in the launcher category, limited to this one package.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // A null result becomes an empty list, so callers can iterate it; in updatePackage an
        // empty list removes the package.
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }

    private static ResolveInfo findResolveInfo(List<ResolveInfo> infos, ComponentName cn) {
        for (ResolveInfo info : infos) {
            if (info.activityInfo.name.equals(cn.getClassName())) {
                return info;
            }
        }
        return null;
    }

    private static AppInfo findActivity(ArrayList<AppInfo> apps, ComponentName cn) {
        for (AppInfo info : apps) {
            if (cn.equals(info.componentName)) {
                return info;
            }
        }
        return null;
    }
}
