/*
 * Seeds the memory cleaner's white list once from the dock: when no list is stored, the packages
 * of the dock's shortcut items are joined into one comma-separated string. In every case the task
 * then records that the default has been set, and both values are written together by one commit.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;

/**
 * Once: puts the packages of the dock's apps in the memory cleaner's white list
 * ("clean_white_list", comma separated) unless the user has made one, and marks it done.
 */
final class DefaultWhiteListTask implements Runnable {
    private final LoaderTask loaderTask;
    private final SharedPreferences prefs;

    DefaultWhiteListTask(LoaderTask loaderTask, SharedPreferences prefs) {
        this.loaderTask = loaderTask;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("clean_white_list")) {
            // The linked set drops duplicate packages and keeps dock order, so two dock shortcuts
            // from the same app give one entry.
            LinkedHashSet<String> packages = new LinkedHashSet<String>();
            for (ItemInfo item : LauncherModel.getWorkspaceItems(loaderTask.model)) {
                if (item.container == Workspace.CONTAINER_HOTSEAT && item instanceof ShortcutInfo && ((ShortcutInfo) item).intent != null) {
                    ComponentName cn = ((ShortcutInfo) item).intent.getComponent();
                    if (cn != null) {
                        packages.add(cn.getPackageName());
                    }
                }
            }
            StringBuilder list = new StringBuilder();
            for (String packageName : packages) {
                if (list.length() > 0) {
                    list.append(',');
                }
                list.append(packageName);
            }
            // An empty dock writes an empty string, which still counts as a stored list on the
            // next run.
            editor.putString("clean_white_list", list.toString());
        }
        // Written even when a user list already exists, so the job is marked done either way.
        editor.putBoolean("default_white_list_set", true);
        editor.commit();
    }
}
