/*
 * Fetches recent tasks from ActivityManager. It keeps only tasks whose base intent resolves to an
 * activity with a non-null label, and whose package differs from com.zenlanor.cma.clauncher, so
 * the launcher never lists itself. getRecentTasks is static and reads no instance state, so
 * calling it through getInstance() behaves exactly like a direct call.
 */
package com.zenlanor.cma.clauncher.latestused;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class RecentTaskLoader {
    private static RecentTaskLoader instance = new RecentTaskLoader();

    private RecentTaskLoader() {
    }

    public static RecentTaskLoader getInstance() {
        return instance;
    }

    protected static ArrayList<ActivityManager.RecentTaskInfo> getRecentTasks(Context context) {
        ArrayList<ActivityManager.RecentTaskInfo> arrayList = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        try {
            // At most 17 tasks are requested, so after filtering the grid shows 17 or fewer. The
            // flag value is passed through to the platform unchanged.
            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(17, 8388608);
            arrayList = new ArrayList<ActivityManager.RecentTaskInfo>();
            // Keep resolvable tasks with a label, except this launcher's own
            for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTasks) {
                ResolveInfo resolveActivity = packageManager.resolveActivity(recentTaskInfo.baseIntent, 0);
                if (!(resolveActivity == null || resolveActivity.loadLabel(packageManager) == null)) {
                    if (!"com.zenlanor.cma.clauncher".equals(resolveActivity.activityInfo.applicationInfo.packageName)) {
                        arrayList.add(recentTaskInfo);
                    }
                }
            }
            return arrayList;
        } catch (SecurityException e) {
            e.printStackTrace();
            return arrayList;
        }
    }
}
