/*
 * Binds each entry of the activity's recentTasks to a row that shows the label and icon of the
 * activity its base intent resolves to. The constructor also rebuilds the activity's installedApps
 * map, keyed by package name, from the install-time-sorted app list. Icons come from the
 * activity's IconCache. When the cache has no icon, the row falls back to one shared bitmap made
 * from the launcher icon, created on first need and recycled by the activity in onDestroy.
 */
package com.zenlanor.cma.clauncher.latestused;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.BitmapUtils;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.latestinstalled.LatestInstalledLoader;

import java.util.HashMap;
import java.util.Iterator;

final class RecentTaskAdapter extends BaseAdapter {
    final LatestUsedActivity activity;
    PackageManager packageManager;
    Intent launcherIntent;

    public RecentTaskAdapter(LatestUsedActivity recentActivity) {
        this.activity = recentActivity;
        this.packageManager = this.activity.getPackageManager();
        this.launcherIntent = new Intent("android.intent.action.MAIN", null);
        this.launcherIntent.addCategory("android.intent.category.LAUNCHER");
        Iterator<AppInfo> it = LatestInstalledLoader.getInstance().loadSortedApps((LauncherApplication) recentActivity.getApplication()).iterator();
        this.activity.installedApps = new HashMap<String, AppInfo>();
        while (it.hasNext()) {
            AppInfo next = it.next();
            // Later entries with the same package overwrite earlier ones. Because the list is
            // sorted newest first, the map keeps the oldest-installed entry for each package.
            this.activity.installedApps.put(next.getPackageName(), next);
        }
    }

    @Override
    public final int getCount() {
        return this.activity.recentTasks.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.activity.recentTasks.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        String shownLabel;
        PackageManager packageManager = this.activity.getPackageManager();
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(this.activity, R.layout.item_latest_installed, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ic_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label and component are recomputed on every bind by resolving the task's base
        // intent; no per-row result is cached.
        ResolveInfo resolveActivity = packageManager.resolveActivity(this.activity.recentTasks.get(position).baseIntent, 0);
        String label = (String) resolveActivity.loadLabel(packageManager);
        // Uses the same four-character cut as the installed list: "Settings" becomes "Sett.." and
        // "Maps" stays whole.
        if (label.length() > 4) {
            shownLabel = new StringBuilder(String.valueOf(label.substring(0, 4))).append("..").toString();
        } else {
            shownLabel = label;
        }
        viewHolder.titleView.setText(shownLabel);
        // componentIntent is an activity field that is overwritten on every bind, so after
        // scrolling it holds the component of whichever row was bound last. Here it serves only as
        // the icon-cache key.
        this.activity.componentIntent = new Intent();
        this.activity.componentIntent.setComponent(new ComponentName(resolveActivity.activityInfo.packageName, resolveActivity.activityInfo.name));
        if (this.activity.iconCache.getIconForIntent(this.activity.componentIntent) != null) {
            viewHolder.iconView.setImageBitmap(this.activity.iconCache.getIconForIntent(this.activity.componentIntent));
        } else {
            // The fallback bitmap is built once, on the first row whose icon is missing from the
            // cache, and reused for every later miss.
            if (this.activity.blurBitmap == null) {
                this.activity.blurBitmap = BitmapUtils.createIconBitmap(this.activity.getResources().getDrawable(R.drawable.ic_launcher), this.activity, 1);
            }
            viewHolder.iconView.setImageBitmap(this.activity.blurBitmap);
        }
        return convertView;
    }
}
