/*
 * Carries an app's launch intent, component, icon and flags. The PackageManager constructor fills
 * them from a resolved launcher activity, its package info and the icon cache. The empty
 * constructor leaves them for the caller to set. label is copied from title after the icon cache
 * has run, and again in refreshState.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An app of the all-apps list (a row of the all_app table, itemType 0); container -200 is the
 * top level of the list, any other value the id of the drawer folder it sits in.
 */
public class AppInfo extends ShortcutLabelInfo {
    public Intent intent;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    /** 1 for an app that is not a system app (it can be uninstalled). */
    public int flags;
    /** Shown with the "new" mark until opened once. */
    public boolean isNew;
    public boolean isNewInstall;
    /** The activity no longer resolves. */
    public boolean isMissing;
    public boolean locate;
    public boolean hasShortcut;
    public ShortcutInfo shortcut;
    public boolean isShortcut;
    public ShortcutInfo shortcutInfo;
    public int sortOrder;
    public long firstInstallTime;

    public AppInfo() {
        itemType = 0;
    }

    public AppInfo(PackageManager pm, ResolveInfo info, IconCache iconCache,
            HashMap<Object, CharSequence> labelCache) {
        itemType = 0;
        String packageName = info.activityInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        container = ItemInfo.NO_ID;
        setActivity(componentName);
        ApplicationInfo appInfo = info.activityInfo.applicationInfo;
        if (appInfo != null) {
            // flags stays 0 when the activity has no ApplicationInfo.
            flags = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? 1 : 0;
        }
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // If the package cannot be found, firstInstallTime stays 0.
            firstInstallTime = pi.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Keeps the defaults
        }
        iconCache.applyIcon(this, info, labelCache);
        // Copied after the icon cache has run, so label takes whatever title the cache left.
        label = title;
    }

    /** Sets the launch intent for the activity. */
    final void setActivity(ComponentName className) {
        componentName = className;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        // NEW_TASK is required to start an activity from outside an activity context;
        // RESET_TASK_IF_NEEDED returns an existing task to its usual state when it is launched.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        itemType = 0;
    }

    /** Derives the shown state from the stored flags: a newly installed app shows as new. */
    final void refreshState() {
        isNew = isNewInstall;
        label = title;
    }

    public String getPackageName() {
        // Throws NullPointerException while componentName is unset, as it is after the empty
        // constructor.
        return componentName.getPackageName();
    }

    public String getClassName() {
        return componentName.getClassName();
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public Bitmap getIcon() {
        return iconBitmap;
    }

    /** The icon, loaded through the cache when the app has none yet. */
    public Bitmap getIcon(IconCache iconCache) {
        if (iconBitmap == null) {
            // The first call loads the icon and keeps it, and later calls return it without going
            // through the cache.
            iconBitmap = iconCache.getIconForIntent(intent);
        }
        return iconBitmap;
    }

    public long getInstallTime() {
        return firstInstallTime;
    }

    /** The key under which the app's category is looked up: its package name. */
    public String getCategoryKey() {
        return getPackageName();
    }

    /** A desktop shortcut for this app. */
    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    @Override
    public String toString() {
        return "AppInfo(title=" + title + " id=" + id + " component=" + componentName + ")";
    }
}
