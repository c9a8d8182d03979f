/*
 * Opens the recent task tapped in the grid. It resolves the task's base intent, and if that gives
 * a package, it looks the package up in the launcher model's app list. A match swaps in that app's
 * component; otherwise the copied base intent is launched unchanged. A failed launch shows a short
 * activity_not_found toast, and the picker finishes in both cases once a package is known. If the
 * intent no longer resolves, or resolves without a package, the tap does nothing and the picker
 * stays open.
 */
package com.zenlanor.cma.clauncher.latestused;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;

final class RecentTaskItemClickListener implements AdapterView.OnItemClickListener {
    final LatestUsedActivity activity;

    RecentTaskItemClickListener(LatestUsedActivity recentActivity) {
        this.activity = recentActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ActivityManager.RecentTaskInfo recentTaskInfo = this.activity.recentTasks.get(i);
        // Copying baseIntent keeps the task's action, flags and extras; only the component is
        // replaced below, when the launcher lists the task's package.
        Intent intent = new Intent(recentTaskInfo.baseIntent);
        ResolveInfo resolveActivity = this.activity.getPackageManager().resolveActivity(recentTaskInfo.baseIntent, 0);
        if (resolveActivity != null) {
            String str = resolveActivity.activityInfo.packageName;
            if (str != null) {
                ArrayList<AppInfo> arrayList = ((LauncherApplication) this.activity.getApplication()).getLauncherModel().allAppsList.data;
                int size = arrayList.size();
                AppInfo appInfo = null;
                // Find the launcher's app entry for the task's package
                for (int i2 = 0; i2 < size; i2++) {
                    AppInfo candidate = arrayList.get(i2);
                    // The first matching entry wins, and it is taken in the model's own order, not
                    // in the install-time order that the adapter's map used.
                    if (candidate != null && str.equals(candidate.getPackageName())) {
                        appInfo = candidate;
                        break;
                    }
                }
                if (appInfo != null) {
                    intent.setComponent(appInfo.getComponentName());
                }
                try {
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this.activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
                this.activity.finish();
            }
        }
    }
}
