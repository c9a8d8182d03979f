/*
 * For each app in the list it updates the row at LauncherFavorites.getItemUri(id) with the one
 * shared ContentValues. Each update sits in its own try, so a failing row is logged and the loop
 * goes on to the next app. An empty list makes no calls.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/** Writes the same values (the hide flag) to the all_app row of each app. */
final class HideItemsTask implements Runnable {
    private final ArrayList<AppInfo> apps;
    private final Context context;
    private final ContentValues values;

    HideItemsTask(ArrayList<AppInfo> apps, Context context, ContentValues values) {
        this.apps = apps;
        this.context = context;
        this.values = values;
    }

    @Override
    public void run() {
        ContentResolver resolver = context.getContentResolver();
        for (int i = 0; i < apps.size(); i++) {
            try {
                resolver.update(LauncherFavorites.getItemUri(apps.get(i).id), values, null, null);
            } catch (Exception e) {
                Log.e("app", "hideItemsForAllApp error", e);
            }
        }
    }
}
