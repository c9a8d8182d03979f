/*
 * A mutable holder of a folder's apps. The id stays 0 until ClassifyResult.apply inserts the
 * folder row and stores the new row id here.
 */
package com.zenlanor.cma.allapp.bottom;

import com.zenlanor.cma.clauncher.AppInfo;

import java.util.ArrayList;

/**
 * The apps sorted into one category or folder, with the title and key of the folder they make.
 */
public final class BottomCategoryBucket {
    public long id;
    public String title;
    public String key;
    public boolean classify;
    public int orderIndex;
    public final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    public void add(AppInfo appInfo) {
        apps.add(appInfo);
    }
}
