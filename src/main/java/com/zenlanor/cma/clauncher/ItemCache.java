/*
 * Keeps an in-memory map of launcher items keyed by id and a separate map of folders, and mirrors
 * changes into the launcher's item content provider. Database writes are posted as tasks to
 * LauncherModel's worker handler; addItemToDatabase can also run its insert inline. The maps are
 * changed on the calling thread. While a list getter iterates the item map, batchMode is on and
 * queueChange stores requested adds and removes in the pending lists. flushPending applies them
 * once iteration ends. itemExists and queryMaxAppIndex query the provider directly on the calling
 * thread.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ItemCache {

    /**
     * Set by the list getters while they iterate allItems. While it is true, queueChange defers
     * map changes.
     */
    static boolean batchMode;
    /**
     * Items to put into allItems at the next flushPending.
     */
    static ArrayList<ShortcutLabelInfo> pendingAdds = new ArrayList<ShortcutLabelInfo>();
    /**
     * Items to remove from allItems at the next flushPending.
     */
    static ArrayList<ShortcutLabelInfo> pendingRemoves = new ArrayList<ShortcutLabelInfo>();
    /**
     * 保存所有图标的信息
     */
	private final static Map<Long, ShortcutLabelInfo> allItems = new ConcurrentHashMap<Long, ShortcutLabelInfo>();
	/**
	 * Folder items (itemType 1) by id. This map is changed directly, never through queueChange.
	 */
	private final static HashMap<Long, FolderInfoBase> folders = new HashMap<Long, FolderInfoBase>();

    /**
     * Returns the appIndex of the item sorted last by LauncherModel.APP_INDEX_COMPARATOR. When the
     * cache is empty it falls back to the database maximum from queryMaxAppIndex.
     */
    public static int getNextAppIndex(Context context) {
        ArrayList<ShortcutLabelInfo> items = getAllItems();
        int count = items.size();
        int appIndex;
        if (count == 0) {
            appIndex = queryMaxAppIndex(context);
        } else {
            ShortcutLabelInfo item = items.get(count - 1);
            appIndex = item.appIndex;
        }
        return appIndex;
    }

    /**
     * 获取所有应用物品项的HashMap
     * @return Map ItemInfo {@link Map}
     */
    public final static Map<Long, ShortcutLabelInfo> getItemsMap() {
        // Returns the live map itself, so changes made through it bypass batch mode.
        return allItems;
    }

    /**
     * Deletes the row on the calling thread without touching either map. Any failure is logged and
     * swallowed.
     */
    static void deleteItemImmediately(Context context, long itemId) {
        try {
            context.getContentResolver().delete(LauncherFavorites.getItemUri(itemId), null, null);
        } catch (Exception e) {
            Log.e("app", "deleteItemFromDatabaseByidImmediately " + itemId + " error", e);
        }
    }
    
    /**
     * Posts an update of the item's row with the given values.
     * 
     * @param context
     * @param nameValues
     * @param item
     * @param updateCache whether the in-memory item map is updated as well
     */
    static void updateItemInDatabase(Context context, ContentValues nameValues,
            ShortcutLabelInfo item, boolean updateCache) {
        long itemId = item.id;
        Uri uri = LauncherFavorites.getItemUri(itemId);
        ContentResolver resolver = context.getContentResolver();
        if (updateCache) {
            // With updateCache set, map membership follows the container. An item in container
            // -200 is added if it is absent, and an item in any other container is removed.
            if (item.container == -200L) {
                // queueChange returns true when it queued the change for the running batch, and in
                // that case the map is left for flushPending.
                if (!allItems.containsKey(itemId) && !queueChange(item, true)) {
                    allItems.put(itemId, item);
                }
            } else {
                if (!queueChange(item, false)) {
                    allItems.remove(itemId);
                }
            }
        }
        // The row update itself happens later on the worker thread, after the map change above.
        DatabaseUpdateTask updateIndexRunnable = new DatabaseUpdateTask(resolver, uri, nameValues,
                item);
        LauncherModel.getWorkerHandler().post(updateIndexRunnable);
    }

    /**
     * Add an item to the database asynchronously.
     */
    public static void addItem(Context context, ShortcutLabelInfo appInfo) {
        // Same as addItemToDatabase with async set to true.
        addItemToDatabase(context, appInfo, true);
    }

    public static void addItemToContainer(Context context, ShortcutLabelInfo appInfo,
            long partionId, boolean updateCache) {
        // Sets the new container on the item object first, then writes app_index and container.
        // With updateCache, the map follows the new container as in updateItemInDatabase.
        ContentValues values = new ContentValues();
        appInfo.container = partionId;
        values.put("app_index", appInfo.appIndex);
        values.put("container", appInfo.container);
        updateItemInDatabase(context, values, appInfo, updateCache);
    }

    /**
     * Add an item to the database in its container. Also assigns an ID to the
     * item.
     */
    public static void addItemToDatabase(Context context, ShortcutLabelInfo appInfo, boolean async) {

        ContentValues values = new ContentValues();
        values.put("app_index", appInfo.appIndex);
        values.put("title", appInfo.label == null ? "" : appInfo.label.toString());
        values.put("item_type", appInfo.itemType);
        values.put("container", appInfo.container);
        values.put("hide", 0);

        values.put("is_classify_folder", 0);
        // itemType 0 must be an AppInfo and gets its package, class and new-install fields. Any
        // other type gets folder_type instead.
        if (appInfo.itemType == 0) {
            ComponentName componentName = ((AppInfo) appInfo).componentName;
            values.put("package_name", componentName.getPackageName());
            values.put("class_name", componentName.getClassName());
            values.put("is_new_install",
                    ((AppInfo) appInfo).isNewInstall ? 1 : 0);
        } else {
            values.put("folder_type", appInfo.folderType);
        }

        // A fresh id always comes from the provider and replaces any id the item already had,
        // before the duplicate check below.
        appInfo.id = ((LauncherApplication) context.getApplicationContext()).launcherProvider
                .generateNewId();

        values.put("_id", appInfo.id);

        // If a generated id is already in the map, this is only logged; the item is neither cached
        // nor inserted.
        if (allItems.containsKey(appInfo.id)) {
            Log.e("app", "Error: ItemInfo id (" + appInfo.id + ") passed to "
                    + "addItemToDatabaseForAllApp already exists." + appInfo.toString(), null);
            return;
        } else {
            if (!queueChange(appInfo, true)) {
                allItems.put(appInfo.id, appInfo);
            }
            // Folders are indexed here even when the main map update was queued, and such items
            // must be FolderInfoBase.
            if (appInfo.itemType == 1) {
                folders.put(appInfo.id, (FolderInfoBase) appInfo);
            }
            ContentResolver contentResolver = context.getContentResolver();
            Runnable runnable = new InsertItemTask(contentResolver, values);

            // With async false, the insert completes on the calling thread before this method
            // returns.
            if (async) {
                LauncherModel.getWorkerHandler().post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Update the new-install flag of an item in the database asynchronously.
     */
    public static void updateIsNewInstall(Context context, AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);
        // Writes only is_new_install and leaves the map unchanged.
        updateItemInDatabase(context, values, appInfo, false);
    }

    /**
     * Update the order of the items in the database.
     */
    public static void updateItemsInDatabase(Context context, ArrayList<ShortcutLabelInfo> appInfos) {
        // Null or empty lists post nothing. Otherwise the list is handed to AppIndexUpdateTask
        // together with an empty ContentValues.
        if (appInfos == null || appInfos.size() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        AppIndexUpdateTask appIndexUpdateTask = new AppIndexUpdateTask(appInfos, values, resolver);
        LauncherModel.getWorkerHandler().post(appIndexUpdateTask);
    }

    public static void setItemsHidden(Context context, ArrayList<AppInfo> appInfos, boolean hide) {
        // An empty list posts nothing. Otherwise HideItemsTask gets the apps and a hide value of 1
        // or 0.
        if (appInfos.size() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("hide", hide ? 1 : 0);
        HideItemsTask updateTask = new HideItemsTask(appInfos, context, values);
        LauncherModel.getWorkerHandler().post(updateTask);
    }

    /**
     * Queries synchronously for a row with this package and class name. Returns true when any row
     * matches, and false when none match or no cursor comes back.
     */
    public static boolean itemExists(Context context, String packageName, String className) {
        ContentResolver resolver = context.getContentResolver();
        boolean hasExist = false;
        Cursor c = resolver.query(LauncherFavorites.ITEMS_URI, new String[] {
                "_id"
        }, "package_name=? and class_name=?",
                new String[] {
                        packageName, className
                }, null);
        if (c != null) {
            boolean queryEmpty = c.getCount() == 0 ? true : false;
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (queryEmpty) {
                hasExist = false;
            } else {
                hasExist = true;
            }
        }
        return hasExist;
    }
	
	/**
	 * Returns whether batch mode is on. When it is, the item is appended to the add or remove
	 * queue and the caller must skip its own map change. This method and flushPending share the
	 * class lock.
	 */
	private static synchronized boolean queueChange(ShortcutLabelInfo appInfo, boolean add) {
		if (batchMode) {
			if (add) {
				pendingAdds.add(appInfo);
			} else {
				pendingRemoves.add(appInfo);
			}
		}
		return batchMode;
	}

    /**
     * Returns the largest app_index in the provider. It falls back to 300 when no cursor or no row
     * is returned.
     */
    private static int queryMaxAppIndex(Context context) {
        ContentResolver resolver = context.getContentResolver();
        int index = 300;// set default
        Cursor c = resolver.query(LauncherFavorites.ITEMS_URI, new String[] {
            "MAX(app_index)"
        }, null, null, null);
        if (c == null) {
            index = 300;
        } else {
            if (c.moveToFirst()) {
                index = c.getInt(0);
            }
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

	/**
	 * 获取所有文件夹的HashMap
	 * @return Map FolderInfoBase {@link Map}
     */
	  public static HashMap<Long, FolderInfoBase> getFolders() {
		// Returns the live folder map, not a copy.
		return folders;
	}

    public static void deleteItem(Context context, ShortcutLabelInfo item) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = LauncherFavorites.getItemUri(item.id);
        // A folder, or an item in container -200, leaves the main map (possibly through the batch
        // queue). A folder also leaves the folder map at once. Other items keep their map entries.
        // The row delete is posted to the worker thread in every case.
        if (item.itemType == 1) {
            folders.remove(item.id);
            if (!queueChange(item, false)) {
                allItems.remove(item.id);
            }
        } else if (item.container == -200L) {
            if (!queueChange(item, false)) {
                allItems.remove(item.id);
            }
        }
        
        ItemDeleteRunnable deleteRunnable = new ItemDeleteRunnable(resolver, uri, item);
        LauncherModel.getWorkerHandler().post(deleteRunnable);
    }

    @TargetApi(11)
    public static void deleteItems(Context context, ArrayList<ShortcutLabelInfo> apps) {
        // Only posts ItemsDeleteTask with the list and a start index of 0 in a Bundle. Neither map
        // is changed here.
        ContentResolver resolver = context.getContentResolver();
        Bundle args = new Bundle();
        args.putSerializable("app_list", apps);
        args.putInt("start_index", 0);
        ItemsDeleteTask deleteTask = new ItemsDeleteTask(resolver, args);
        LauncherModel.getWorkerHandler().post(deleteTask);
    }

    /**
     * @return the items that are not locked, sorted; locked apps are removed
     *         from folders and folders left empty are skipped
     */
     public static ArrayList<ShortcutLabelInfo> getVisibleItems() {
         final ArrayList<ShortcutLabelInfo> visibleItems = new ArrayList<ShortcutLabelInfo>(
                allItems.size());
         // While the loop runs, changes requested through queueChange are queued, and flushPending
         // below applies them.
         batchMode = true;
         for (ShortcutLabelInfo info : allItems.values()) {
             if (info.itemType == 1) {
                UserFolderInfo folderInfo = (UserFolderInfo) info;
                // Folders that are already empty are skipped without being scanned.
                if (folderInfo.contents.size() == 0) {
                    continue;
                }
                // Locked apps are removed from the folder's own contents list, not just left out
                // of the result, so the folder stays changed after this call.
                synchronized (folderInfo.contents) {
                    Iterator it = folderInfo.contents.iterator();
                    while (it.hasNext()) {
                        AppInfo appInfo = (AppInfo) it.next();
                        if (appInfo.locked) {
                            it.remove();
                        }
                    }
                }
                // A folder whose apps were all locked is left out.
                if (folderInfo.contents.size() == 0) {
                    continue; // don't add if all apps are locked
                }
            } else {
                if (info.locked) {
                    continue;
                }
            }
            visibleItems.add(info);
        }
         batchMode = false;
         flushPending();
         Collections.sort(visibleItems, LauncherModel.APP_INDEX_COMPARATOR);

         return visibleItems;
     }
	/**
	 * 获取所有的应用物品项的列表
	 * @return ArrayList ItemInfo {@link ArrayList}
	 **/
    public static ArrayList<ShortcutLabelInfo> getAllItems() {
		 // Copies every cached item, folders included, and then sorts the copy. The local list
		 // shadows the static map, which is reached here as ItemCache.allItems.
		 final ArrayList<ShortcutLabelInfo> allItems = new ArrayList<ShortcutLabelInfo>(ItemCache.allItems.size());
		 batchMode = true;
		 for( ShortcutLabelInfo info :ItemCache.allItems.values()){
			 allItems.add(info);
		 }
		 batchMode = false;
         flushPending();
		 Collections.sort(allItems, LauncherModel.APP_INDEX_COMPARATOR);

		 return allItems;
	}
    
    /**
     * @return the items that are not folders, sorted
     */
    public static ArrayList<AppInfo> getShortcuts() {
        final ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>(allItems.size());
        batchMode = true;

        for (ShortcutLabelInfo info : allItems.values()) {
            // Every item whose type is not 1 is cast to AppInfo.
            if (info.itemType != 1) {
                appInfos.add((AppInfo) info);
            }
        }
        batchMode = false;
        flushPending();
        Collections.sort(appInfos, LauncherModel.APP_INDEX_COMPARATOR);

        return appInfos;
    }
	
	/**
	 * Returns the largest appIndex among folders, or 0 when there are none.
	 */
	public static int getMaxFolderId(){
		// For example, folders with appIndex 4 and 9 give 9. Negative indexes never lift the
		// result above the starting 0.
		int id = 0;
		Iterator<FolderInfoBase> it = folders.values().iterator();
		while (it.hasNext()) {
			FolderInfoBase folderInfoBase = it.next();
			int tmp =folderInfoBase.appIndex;
			if (id < tmp) {
				id =tmp;
			}
		}
		return id;
	}

    /**
     * Applies all queued adds first, then all queued removes, so an item queued for both ends up
     * absent. Each queue is copied and cleared before its entries are applied, and this repeats
     * until the queue stays empty.
     */
    private static synchronized void flushPending() {
        for (ArrayList<ShortcutLabelInfo> pendings : new ArrayList<ArrayList<ShortcutLabelInfo>>(
                Arrays.asList(pendingAdds, pendingRemoves))) {
            while (pendings.size() > 0) {
                ArrayList<ShortcutLabelInfo> copy = (ArrayList<ShortcutLabelInfo>) pendings.clone();
                pendings.clear();
                for (int i = 0, count = copy.size(); i < count; i++) {
                    ShortcutLabelInfo info = copy.get(i);
                    // The queue is identified by reference to tell adds from removes.
                    if (pendings == pendingAdds) {
                        allItems.put(info.id, info);
                    } else {
                        allItems.remove(info.id);
                    }
                }
            }
        }
    }
}
