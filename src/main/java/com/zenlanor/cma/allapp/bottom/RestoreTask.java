/*
 * Undoes smart classification in the background. Classify folders are dissolved into the loose app
 * list, user folders are kept with their apps, and the launcher's item table is rewritten from
 * these lists. The task deletes every row under LauncherFavorites.ITEMS_URI. It then inserts one
 * row per non-empty user folder, each folder's apps under the new folder id, and finally every
 * loose app. onPreExecute clears the grid and shows progress on the UI thread, and onPostExecute
 * reloads the model from the rewritten table.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import com.zenlanor.cma.clauncher.LauncherFavorites;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.FolderInfoBase;
import com.zenlanor.cma.clauncher.ItemCache;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.ShortcutLabelInfo;
import com.zenlanor.cma.clauncher.UserFolderInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

final class RestoreTask extends AsyncTask<Object, RestoreResult, Object> {

    final AllAppBottomMenu menu;

    RestoreTask(AllAppBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Launcher launcher = menu.launcher;
        Map<Long, ShortcutLabelInfo> allItemInfos = ItemCache.getItemsMap();

        RestoreResult result = new RestoreResult();
        // These lists belong to the result, so filling allApps and categories fills the result
        // directly.
        ArrayList<AppInfo> allApps = result.apps;
        ArrayList<BottomCategoryBucket> categories = result.buckets;
        // 恢复前的分类
        for (ShortcutLabelInfo info : allItemInfos.values()) {
            if (info instanceof AppInfo) {
                allApps.add((AppInfo) info);
            } else if (info instanceof FolderInfoBase) {
                FolderInfoBase folderInfo = (FolderInfoBase) info;
                if (folderInfo.isClassifyFolder) {
                    // classfit folder
                    ArrayList<AppInfo> bucketApps = new ArrayList<AppInfo>(((UserFolderInfo) folderInfo).contents);
                    ArrayList<AppInfo> modelAppInfos = launcher.getModel().allAppsList.data;
                    int modelSize = modelAppInfos.size();
                    for (int i = 0; i < modelSize; i++) {
                        AppInfo appInfo = modelAppInfos.get(i);
                        if (appInfo.locked && appInfo.container == folderInfo.id) {
                            bucketApps.add(appInfo);
                        }
                    }

                    int size = bucketApps.size();
                    for (int i = 0; i < size; i++) {
                        allApps.add(bucketApps.get(i));
                    }
                } else {
                    // user folder
                    BottomCategoryBucket bucket = new BottomCategoryBucket();
                    bucket.title = folderInfo.label == null ? "" : folderInfo.label.toString();
                    bucket.classify = false;
                    categories.add(bucket);

                    // 隐藏的APP也归入其所在文件夹
                    ArrayList<AppInfo> bucketApps = new ArrayList<AppInfo>(((UserFolderInfo) folderInfo).contents);
                    ArrayList<AppInfo> modelAppInfos = launcher.getModel().allAppsList.data;
                    int modelSize = modelAppInfos.size();
                    for (int i = 0; i < modelSize; i++) {
                        AppInfo appInfo = modelAppInfos.get(i);
                        if (appInfo.locked && appInfo.container == folderInfo.id) {
                            bucketApps.add(appInfo);
                        }
                    }

                    // apps添加到bucket中
                    int appsSize = bucketApps.size();
                    for (int i = 0; i < appsSize; i++) {
                        bucket.add(bucketApps.get(i));
                    }
                }
            }
        }
        
        if (!categories.isEmpty()) {
            categories.trimToSize();
        }
        allApps.trimToSize();

        // 排序
        Comparator c = LauncherModel.appComparator;
        Collator collator = Collator.getInstance();

        // Folders are sorted with a Collator for the default locale, and loose apps with the
        // launcher's app comparator; these orders decide app_index below.
        Collections.sort(result.buckets, new BucketTitleComparator(result, collator));
        Collections.sort(result.apps, c);

        ContentResolver cr = menu.launcher.getContentResolver();
        // Deletes every item row, since there is no selection; from here the table holds only what
        // this method inserts.
        cr.delete(LauncherFavorites.ITEMS_URI, null, null);
        // 数据库插入数据
        int i1 = 0;
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            BottomCategoryBucket bucket = categories.get(i);
            // A folder left empty gets no row and is not counted by i1.
            if (!bucket.apps.isEmpty()) {
                ContentValues values = new ContentValues();

                values.put("app_index", i1++);
                values.put("title", bucket.title);
                values.put("item_type", 1);
                values.put("container", -200);
                values.put("hide", 0);
                values.put("is_classify_folder", bucket.classify ? 1 : 0);

                Uri uri = cr.insert(LauncherFavorites.ITEMS_URI, values);
                // The new row id becomes the container of this folder's apps in the next loop, so
                // folder rows must be inserted before their apps.
                long id = ContentUris.parseId(uri);
                bucket.id = id;
            }
        }

        int length = categories.size();
        // app_index restarts at 0 for each folder and follows the sorted bucket order. Each
        // folder's apps go in one bulk insert, which is an empty array for an empty folder.
        for (int i = 0; i < length; i++) {
            BottomCategoryBucket bucket = categories.get(i);
            ArrayList<AppInfo> apps = bucket.apps;
            ContentValues[] values = new ContentValues[apps.size()];

            for (int i1x = 0; i1x < apps.size(); i1x++) {
                AppInfo appInfo = apps.get(i1x);
                ContentValues value = new ContentValues();

                value.put("app_index", i1x);
                value.put("package_name", appInfo.getPackageName());
                value.put("class_name", appInfo.getClassName());
                if (appInfo.label != null) {
                    value.put("title", appInfo.label.toString());
                }
                value.put("item_type", 0);
                value.put("container", bucket.id);
                // Locked apps are written with hide 1, so hidden apps stay hidden after the
                // restore.
                value.put("hide", appInfo.locked ? 1 : 0);
                value.put("is_new_install", appInfo.isNewInstall ? 1 : 0);

                values[i1x] = value;

            }
            cr.bulkInsert(LauncherFavorites.ITEMS_URI, values);
        }

        // all apps
        ArrayList<AppInfo> apps = result.apps;
        ContentValues[] appsValues = new ContentValues[apps.size()];
        int i = 0;
        int size1 = apps.size();
        for (int j = 0; j < size1; j++) {
            AppInfo appInfo = apps.get(j);

            ContentValues values = new ContentValues();

            // Continues after the last folder index, so loose apps come after the folders.
            values.put("app_index", i1++);
            values.put("package_name", appInfo.getPackageName());
            values.put("class_name", appInfo.getClassName());
            if (appInfo.label != null) {
                values.put("title", appInfo.label.toString());
            }
            values.put("item_type", 0);
            // Same container value as the folder rows, which places loose apps at the same level
            // as folders.
            values.put("container", -200);
            values.put("hide", appInfo.locked ? 1 : 0);
            values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);

            appsValues[i++] = values;
        }
        cr.bulkInsert(LauncherFavorites.ITEMS_URI, appsValues);

        ((LauncherApplication) launcher.getApplicationContext()).getAppState().notifyAppsChanged();
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        menu.launcher.getModel().reload(menu.launcher);
    }

    @Override
    protected final void onPreExecute() {
        menu.launcher.mAppsCustomizeHost.setupProgressBar();
        menu.launcher.getAppsCustomizeContent().clearItems();
    }

}
