/*
 * apply first deletes every row at ITEMS_URI and then inserts this result, so the table ends up
 * holding exactly what this object holds. Top-level rows share one running app_index: each
 * non-empty folder takes the next number, and loose apps continue the count after the last folder.
 * Apps inside a folder are numbered from 0 within it.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherFavorites;

import java.util.ArrayList;

/**
 * The outcome of ClassifyTask: the folders (existing ones first, then the filled categories) and
 * the apps that stay loose. apply rewrites the all-apps table with it, in the rows RestoreTask
 * writes: folders (item_type 1) and loose apps (item_type 0) in container -200, folder apps in
 * their folder's row.
 */
final class ClassifyResult {
    final ArrayList<BottomCategoryBucket> buckets;
    final ArrayList<AppInfo> apps;

    ClassifyResult(ArrayList<BottomCategoryBucket> buckets, ArrayList<AppInfo> apps) {
        this.buckets = buckets;
        this.apps = apps;
    }

    void apply(Launcher launcher) {
        ContentResolver cr = launcher.getContentResolver();
        cr.delete(LauncherFavorites.ITEMS_URI, null, null);
        int index = 0;
        for (BottomCategoryBucket bucket : buckets) {
            // An empty bucket gets no folder row and uses up no index.
            if (bucket.apps.isEmpty()) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("app_index", index++);
            values.put("title", bucket.title);
            values.put("item_type", 1);
            values.put("container", -200);
            values.put("hide", 0);
            values.put("is_classify_folder", bucket.classify ? 1 : 0);
            Uri uri = cr.insert(LauncherFavorites.ITEMS_URI, values);
            // The row id taken from the insert URI becomes the container of this bucket's apps, so
            // the folder has to be inserted before them.
            bucket.id = ContentUris.parseId(uri);
            ContentValues[] appValues = new ContentValues[bucket.apps.size()];
            for (int i = 0; i < appValues.length; i++) {
                appValues[i] = appValues(bucket.apps.get(i), i, bucket.id);
            }
            cr.bulkInsert(LauncherFavorites.ITEMS_URI, appValues);
        }
        ContentValues[] looseValues = new ContentValues[apps.size()];
        for (int i = 0; i < looseValues.length; i++) {
            // With two non-empty folders, the loose apps take indexes 2, 3 and so on after the
            // folders.
            looseValues[i] = appValues(apps.get(i), index++, -200);
        }
        cr.bulkInsert(LauncherFavorites.ITEMS_URI, looseValues);
    }

    private static ContentValues appValues(AppInfo appInfo, int index, long container) {
        ContentValues values = new ContentValues();
        values.put("app_index", index);
        values.put("package_name", appInfo.getPackageName());
        values.put("class_name", appInfo.getClassName());
        // A null label leaves the title column unset.
        if (appInfo.label != null) {
            values.put("title", appInfo.label.toString());
        }
        values.put("item_type", 0);
        values.put("container", container);
        // A locked app is written with hide set to 1.
        values.put("hide", appInfo.locked ? 1 : 0);
        values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);
        return values;
    }
}
