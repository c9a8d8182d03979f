/*
 * The interface through which the loader and the bind tasks push loaded desktop items, widgets,
 * folders and all-apps lists to the launcher.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What LauncherModel tells the launcher; every call arrives on the main thread.
 */
public interface Callbacks {
    /** The page the user sees, bound first. */
    int getCurrentWorkspaceScreen();

    boolean isAllAppsVisible();

    /** Clears the pages and the dock before items are bound. */
    void startBinding();

    /** Adds items[start] to items[end - 1] to the pages or the dock. */
    void bindItems(ArrayList<ItemInfo> items, int start, int end);

    /**
     * Called once for each loaded widget, through BindAppWidgetTask.
     */
    void bindAppWidget(LauncherAppWidgetInfo item);

    void bindFolders(HashMap<Long, FolderInfo> folders);

    /** The page the user sees is complete. */
    void onCurrentScreenBound();

    /**
     * Marks the end of a desktop bind that began with startBinding.
     */
    void finishBindingItems();

    /** The whole all-apps list. */
    void bindAllApplications(ArrayList<AppInfo> apps);

    /** Apps added to the all-apps list (a loader batch or installed packages). */
    void bindAppsAdded(ArrayList<AppInfo> apps);

    /**
     * Also receives each loader batch sent by BindAppsBatchTask.
     */
    void bindAppsUpdated(ArrayList<AppInfo> apps);

    /** Apps gone from the all-apps list; permanent is false while a package is only unavailable. */
    void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent);

    /** Removes desktop, dock and folder items of these items from the pages. */
    void bindItemsRemoved(ArrayList<ItemInfo> items);
}
