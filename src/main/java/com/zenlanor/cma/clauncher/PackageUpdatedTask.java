/*
 * Runs once per package event and first feeds each package name to the all-apps list, then takes
 * and clears the added, modified and removed lists that the all-apps list collected. An added app
 * gets an all_app row if it has none, and a desktop shortcut if it has no shortcut anywhere. A
 * real removal deletes its rows and shortcuts, and an update reloads the icons of matching
 * shortcuts. The results are posted through the model's handler and are bound only if the
 * launcher's callbacks are still the same object.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Brings the all-apps list, the desktop and the database in line with installed, removed or
 * changed packages, on the worker thread, then tells the launcher on the main thread. An
 * installed app also gets a shortcut in the first free cell of the desktop.
 */
final class PackageUpdatedTask implements Runnable {
    /**
     * Values of op; OP_NONE matches no case, so it only flushes whatever the all-apps list already
     * held.
     */
    static final int OP_NONE = 0;
    static final int OP_ADD = 1;
    static final int OP_UPDATE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_UNAVAILABLE = 4;

    private final LauncherModel model;
    private final int op;
    private final String[] packages;

    PackageUpdatedTask(LauncherModel model, int op, String[] packages) {
        this.model = model;
        this.op = op;
        this.packages = packages;
    }

    @Override
    public void run() {
        final Context context = model.app;
        final DialogHelper allApps = model.allAppsList;
        ContentResolver cr = context.getContentResolver();
        for (String packageName : packages) {
            switch (op) {
                case OP_ADD:
                    allApps.addPackage(context, packageName);
                    break;
                case OP_UPDATE:
                    allApps.updatePackage(context, packageName);
                    break;
                case OP_REMOVE:
                case OP_UNAVAILABLE:
                    allApps.removePackage(packageName);
                    break;
            }
        }
        // Copies and then clears the shared lists, so this run and its posted runnable own their
        // results and the next task starts from empty lists.
        final ArrayList<AppInfo> added = new ArrayList<AppInfo>(allApps.added);
        final ArrayList<AppInfo> modified = new ArrayList<AppInfo>(allApps.modified);
        final ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>(allApps.removed);
        allApps.added.clear();
        allApps.modified.clear();
        allApps.removed.clear();

        // New apps: a row in all_app and a shortcut on the desktop.
        final ArrayList<ItemInfo> addedShortcuts = new ArrayList<ItemInfo>();
        for (AppInfo app : added) {
            // The all_app row is written only when the component is not stored yet, so a repeated
            // add event does not duplicate it.
            if (!ItemCache.itemExists(context, app.getPackageName(), app.getClassName())) {
                app.container = -200;
                app.appIndex = ItemCache.getNextAppIndex(context) + 1;
                app.isNewInstall = true;
                ItemCache.addItemToDatabase(context, app, false);
            }
            // findShortcut searches every item, including the dock and folders, so an app already
            // placed anywhere gets no new desktop shortcut.
            if (findShortcut(app.componentName) == null) {
                int[] cell = findFreeCell();
                // When every desktop cell on every screen is taken, no shortcut is made, but the
                // app is still reported as added.
                if (cell != null) {
                    ShortcutInfo shortcut = app.makeShortcut();
                    shortcut.id = ItemInfo.NO_ID;
                    LauncherModel.addItem(context, shortcut, Workspace.CONTAINER_DESKTOP, cell[0], cell[1], cell[2], true);
                    addedShortcuts.add(shortcut);
                }
            }
        }

        // Gone packages: their all_app rows and every desktop, dock and folder item.
        final ArrayList<ItemInfo> removedItems = new ArrayList<ItemInfo>();
        // Only OP_REMOVE deletes; OP_UNAVAILABLE drops the apps from the all-apps list but keeps
        // their rows and shortcuts.
        if (op == OP_REMOVE) {
            for (String packageName : packages) {
                cr.delete(LauncherFavorites.ITEMS_URI, "package_name=?", new String[] { packageName });
                for (AppInfo app : removedApps) {
                    if (packageName.equals(app.getPackageName())) {
                        ItemCache.getItemsMap().remove(app.id);
                    }
                }
                // Iterates a copy because removeShortcut removes entries from itemsIdMap, which
                // would break iteration over the live values.
                for (ItemInfo item : new ArrayList<ItemInfo>(LauncherModel.itemsIdMap.values())) {
                    // Matches shortcuts whose itemType is 0 and whose key equals the package name;
                    // other item types are left alone.
                    if (item instanceof ShortcutInfo && item.itemType == 0
                            && packageName.equals(((ShortcutInfo) item).getKey())) {
                        removeShortcut(context, (ShortcutInfo) item);
                        removedItems.add(item);
                    }
                }
            }
        }

        // Changed packages: fresh icons and titles for their shortcuts.
        final ArrayList<ItemInfo> updatedItems = new ArrayList<ItemInfo>();
        if (op == OP_UPDATE) {
            // A set makes the per-item package test a single lookup instead of a scan of the
            // packages array.
            HashSet<String> names = new HashSet<String>();
            for (String packageName : packages) {
                names.add(packageName);
            }
            for (ItemInfo item : LauncherModel.itemsIdMap.values()) {
                if (item instanceof ShortcutInfo && item.itemType == 0
                        && names.contains(((ShortcutInfo) item).getKey())) {
                    ShortcutInfo shortcut = (ShortcutInfo) item;
                    shortcut.icon = null;
                    shortcut.getIcon(model.iconCache);
                    // Icons on the pages and in the dock are made again; folders keep theirs.
                    if (shortcut.container == Workspace.CONTAINER_DESKTOP || shortcut.container == Workspace.CONTAINER_HOTSEAT) {
                        updatedItems.add(shortcut);
                    }
                    LauncherModel.updateItem(context, shortcut);
                }
            }
        }

        // callbacks is a reference whose referent may be gone; with no launcher attached the
        // database work still stands and nothing is posted.
        final Callbacks callbacks = model.callbacks == null ? null : model.callbacks.get();
        if (callbacks == null) {
            return;
        }
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                // The launcher may have been replaced by another callbacks object before this
                // runs; the results are then dropped rather than bound to the new one.
                if (callbacks != model.callbacks.get()) {
                    return;
                }
                if (!removedItems.isEmpty()) {
                    callbacks.bindItemsRemoved(removedItems);
                }
                if (!removedApps.isEmpty()) {
                    // The flag is true only for OP_REMOVE, and false for OP_UNAVAILABLE or for
                    // other ops whose lists held removals.
                    callbacks.bindAppsRemoved(removedApps, op == OP_REMOVE);
                }
                if (!added.isEmpty()) {
                    callbacks.bindAppsAdded(added);
                }
                if (!modified.isEmpty()) {
                    callbacks.bindAppsUpdated(modified);
                }
                if (!addedShortcuts.isEmpty()) {
                    callbacks.bindItems(addedShortcuts, 0, addedShortcuts.size());
                }
                if (!updatedItems.isEmpty()) {
                    // Updated shortcuts are unbound and bound again, so their views pick up the
                    // new icons and titles.
                    callbacks.bindItemsRemoved(updatedItems);
                    callbacks.bindItems(updatedItems, 0, updatedItems.size());
                }
            }
        });
    }

    /**
     * Returns the first shortcut, in map order, whose intent targets the component; shortcuts
     * without an intent are skipped.
     */
    private static ShortcutInfo findShortcut(ComponentName cn) {
        for (ItemInfo item : LauncherModel.itemsIdMap.values()) {
            if (item instanceof ShortcutInfo) {
                Intent intent = ((ShortcutInfo) item).intent;
                if (intent != null && cn.equals(intent.getComponent())) {
                    return (ShortcutInfo) item;
                }
            }
        }
        return null;
    }

    /** Removes the shortcut from memory and the database; the launcher takes it out of its folder. */
    private static void removeShortcut(Context context, ShortcutInfo item) {
        LauncherModel.deleteItem(context, item);
        LauncherModel.itemsIdMap.remove(item.id);
        LauncherModel.items.remove(item);
    }

    /** {screen, cellX, cellY} of the first desktop cell no item covers, or null. */
    private static int[] findFreeCell() {
        int countX = LauncherModel.cellCountX;
        int countY = LauncherModel.cellCountY;
        // Built fresh on each call from the static cell counts and screenCount, so it sees only
        // placements already present in items or appWidgets.
        boolean[][][] occupied = new boolean[Launcher.screenCount][countX][countY];
        ArrayList<ItemInfo> placed = new ArrayList<ItemInfo>(LauncherModel.items);
        placed.addAll(LauncherModel.appWidgets);
        for (ItemInfo item : placed) {
            // Items in the dock, in folders or on a screen index outside 0..screenCount-1 take no
            // desktop cell here.
            if (item.container != Workspace.CONTAINER_DESKTOP || item.screen < 0 || item.screen >= Launcher.screenCount) {
                continue;
            }
            // Spans are clipped at the grid's right and bottom edges, and cells at negative
            // coordinates are skipped, so an oversized or misplaced item cannot index out of
            // range.
            for (int x = item.cellX; x < item.cellX + item.spanX && x < countX; x++) {
                for (int y = item.cellY; y < item.cellY + item.spanY && y < countY; y++) {
                    if (x >= 0 && y >= 0) {
                        occupied[item.screen][x][y] = true;
                    }
                }
            }
        }
        // Scans screen by screen, row by row, left to right: with a 4x4 grid, screen 0 full and a
        // 2x1 item at (0,0) on screen 1, the result is {1, 2, 0}.
        for (int screen = 0; screen < Launcher.screenCount; screen++) {
            for (int y = 0; y < countY; y++) {
                for (int x = 0; x < countX; x++) {
                    if (!occupied[screen][x][y]) {
                        return new int[] { screen, x, y };
                    }
                }
            }
        }
        return null;
    }
}
