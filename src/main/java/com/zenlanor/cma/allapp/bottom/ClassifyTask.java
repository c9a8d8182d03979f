/*
 * Regroups the app list in the background. Apps outside folders are matched to categories from
 * BottomCategoryLoader, first by exact package name and then by regex. Categories whose title
 * matches an existing folder are merged into that folder. The folders plus the leftover apps go to
 * ClassifyResult.apply, and the app state is notified. onPreExecute clears the grid and shows
 * progress on the UI thread, and onPostExecute reloads the model after the background work ends.
 */
package com.zenlanor.cma.allapp.bottom;

import android.os.AsyncTask;

import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.FolderInfoBase;
import com.zenlanor.cma.clauncher.ItemCache;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.ShortcutLabelInfo;
import com.zenlanor.cma.clauncher.UserFolderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

final class ClassifyTask extends AsyncTask<Object, ClassifyResult, Object> {
    final AllAppBottomMenu menu;

    ClassifyTask(AllAppBottomMenu menu) {
        this.menu = menu;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Launcher launcher = menu.launcher;
        // 读取分类，默认
        BottomCategory[] categories = BottomCategoryLoader.load(launcher);

        // One bucket per loaded category, in category order; index i links buckets[i] to
        // categories[i] in both scan passes.
        BottomCategoryBucket[] buckets = new BottomCategoryBucket[categories.length];
        int i1 = categories.length;
        for (int i = 0; i < i1; i++) {
            buckets[i] = new BottomCategoryBucket();
            buckets[i].title = categories[i].title;
            buckets[i].classify = true;
        }

        ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>(launcher.getModel().allAppsList.data.size());
        ArrayList<BottomCategoryBucket> existsBuckets = new ArrayList<BottomCategoryBucket>(10);

        Map<Long, ShortcutLabelInfo> items = ItemCache.getItemsMap();
        // Apps in the item cache become candidates. Each folder becomes an existing bucket that
        // keeps its title, classify flag and order index.
        for (ShortcutLabelInfo info : items.values()) {
            if (info instanceof AppInfo) {
                appInfos.add((AppInfo) info);
            } else if (info instanceof FolderInfoBase) {
                FolderInfoBase folderInfo = (FolderInfoBase) info;
                BottomCategoryBucket bucket = new BottomCategoryBucket();
                bucket.title = folderInfo.label == null ? "" : folderInfo.label.toString();
                bucket.classify = folderInfo.isClassifyFolder;
                bucket.orderIndex = folderInfo.orderIndex;

                // 隐藏的APP也归入其所在文件夹
                ArrayList<AppInfo> bucketApps = new ArrayList<AppInfo>(((UserFolderInfo) folderInfo).contents);
                ArrayList<AppInfo> modelAppInfos = launcher.getModel().allAppsList.data;
                int modelSize = modelAppInfos.size();
                // Adds locked apps whose container is this folder's id to the folder's contents.
                for (int i = 0; i < modelSize; i++) {
                    AppInfo appInfo = modelAppInfos.get(i);
                    if (appInfo.locked && appInfo.container == folderInfo.id) {
                        bucketApps.add(appInfo);
                    }
                }

                // apps添加到bucket中
                bucket.apps.addAll(bucketApps);
                // 排序
                Collections.sort(bucket.apps, LauncherModel.appComparator);
                existsBuckets.add(bucket);
            }
        }

        // bottom exists classify folder sort
        if (!existsBuckets.isEmpty()) {
            existsBuckets.trimToSize();
            // Existing folders keep the order BucketComparator gives them, and they come first in
            // the result.
            Collections.sort(existsBuckets, new BucketComparator());
        }

        // scan use name
        int i2 = buckets.length;
        for (int i = 0; i < i2; i++) {
            // Walks the candidates from the end so remove(j) does not shift indices still to
            // visit. Categories run in order, so an app claimed by an earlier category is gone
            // before later categories look at it.
            for (int j = appInfos.size() - 1; j >= 0; j--) {
                AppInfo appInfo = appInfos.get(j);
                ArrayList<String> packageNames = categories[i].packageNames;
                // A category with no package names skips every app here, but it can still collect
                // apps in the regex pass.
                if (packageNames.isEmpty()) {
                    continue;
                }
                for (String packageName : packageNames) {
                    if (packageName.equalsIgnoreCase(appInfo.getPackageName())) {
                        buckets[i].add(appInfo);
                        appInfos.remove(j);
                        break;
                    }
                }
            }
        }

        // scan use regex
        int j1 = buckets.length;
        for (int i = 0; i < j1; i++) {
            for (int j = appInfos.size() - 1; j >= 0; j--) {
                AppInfo appInfo = appInfos.get(j);
                String[] regexs = categories[i].patterns;
                for (String regex : regexs) {
                    // Each pattern is compiled per app. matches() needs the whole package name to
                    // match: .*game.* takes any package containing game, while game alone takes
                    // only a package named exactly game.
                    Pattern pattern = Pattern.compile(regex);
                    if (pattern.matcher(appInfo.getPackageName()).matches()) {
                        buckets[i].add(appInfo);
                        appInfos.remove(j);
                        break;
                    }
                }
            }
        }

        int size = existsBuckets.size();
        // Merges each category into an existing folder with the same title, ignoring case. For
        // example, category Games and folder games give the folder the category's apps and null
        // the slot, so the category is not added again. The null check skips slots already merged
        // into an earlier folder with that title. Merged apps are appended after the folder's
        // sorted contents.
        for (int i = 0; i < size; i++) {
            int length = buckets.length;
            for (int j = 0; j < length; j++) {
                if (buckets[j] != null && existsBuckets.get(i).title.equalsIgnoreCase(buckets[j].title)) {
                    existsBuckets.get(i).apps.addAll(buckets[j].apps);
                    buckets[j] = null;
                }
            }
        }
        // Existing folders come first, then the categories that got at least one app, in category
        // order; empty categories are dropped.
        ArrayList<BottomCategoryBucket> bucketList = new ArrayList<BottomCategoryBucket>(buckets.length + existsBuckets.size());
        if (!existsBuckets.isEmpty()) {
            for (BottomCategoryBucket b : existsBuckets) {
                bucketList.add(b);
            }
        }
        int length = buckets.length;
        for (int i = 0; i < length; i++) {
            if (buckets[i] != null && !buckets[i].apps.isEmpty()) {
                bucketList.add(buckets[i]);
            }
        }
        // Apps matched by no category stay outside folders, sorted with the launcher's app
        // comparator.
        Collections.sort(appInfos, LauncherModel.appComparator);
        bucketList.trimToSize();
        ClassifyResult result = new ClassifyResult(bucketList, appInfos);
        result.apply(launcher);
        ((LauncherApplication) launcher.getApplicationContext()).getAppState().notifyAppsChanged();
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground returns; the result object is not read here.
        menu.launcher.getModel().reload(menu.launcher);
    }

    @Override
    protected final void onPreExecute() {
        menu.launcher.mAppsCustomizeHost.setupProgressBar();
        menu.launcher.getAppsCustomizeContent().clearItems();
    }

}
