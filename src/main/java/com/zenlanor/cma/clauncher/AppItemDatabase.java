/*
 * Keeps an in-memory cache of launcher items keyed by id (itemsById, plus foldersById for folders)
 * and mirrors each change into the launcher content provider, mostly by posting runnables to
 * LauncherModel's worker handler. The getters that build lists set the static loading flag while
 * they iterate itemsById. During that time, writers go through queueChange, which parks adds and
 * removes in pendingAdds and pendingRemoves. The getter then calls flushPending after clearing the
 * flag. Item type 0 is handled as an AppInfo and type 1 as a FolderInfo. getItemMap and
 * getFolderMap return the live maps themselves.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppItemDatabase {


	/**
	 * True only while a list getter is iterating itemsById; queueChange reads it to decide whether
	 * to defer a cache change.
	 */
	static boolean loading = false;
	static ArrayList<ItemInfo> pendingAdds = new ArrayList<ItemInfo>();
	static ArrayList<ItemInfo> pendingRemoves = new ArrayList<ItemInfo>();
	/**
	 * A ConcurrentHashMap, so iterating values() while another thread puts or removes does not
	 * throw ConcurrentModificationException.
	 */
	private static final Map<Long, ItemInfo> itemsById = new ConcurrentHashMap<Long, ItemInfo>();
	/**
	 * Filled by addItemToDatabase for type 1 items and emptied by removeItem; it is never deferred
	 * by queueChange.
	 */
	private static final HashMap<Long, FolderInfo> foldersById = new HashMap<Long, FolderInfo>();
	
	// While the item map is being read, changes are queued and applied later by flushPending().
	private static synchronized boolean queueChange(ItemInfo itemInfo, boolean add) {
		// Returns true when the change was queued, so callers update itemsById themselves only
		// when it returns false.
		if (loading) {
			if (add) {
				pendingAdds.add(itemInfo);
			} else {
				pendingRemoves.add(itemInfo);
			}
		}
		return loading;
	}

	/**
	 * Applies all queued adds before all queued removes, so an item added and then removed during
	 * one read ends up absent. For example, pending add of id 5 and pending remove of id 5 gives
	 * put(5) then remove(5). Each list is cloned and cleared before its entries are applied.
	 */
	private static synchronized void flushPending() {
		ArrayList<ItemInfo> items = pendingAdds;
		while (items.size() > 0) {
			ArrayList<ItemInfo> clone = (ArrayList<ItemInfo>) items.clone();
			items.clear();
			final int N = clone.size();
			for (int i = 0; i < N; ++i) {
				ItemInfo info = clone.get(i);
				itemsById.put(info.id, info);
			}
		}
		
		items = pendingRemoves;
		while (items.size() > 0) {
			ArrayList<ItemInfo> clone = (ArrayList<ItemInfo>) items.clone();
			items.clear();
			final int N = clone.size();
			for (int i = 0; i < N; ++i) {
				ItemInfo info = clone.get(i);
				itemsById.remove(info.id);
			}
		}
	}
	
	/**
	 * Always asynchronous: the provider insert is posted to the worker handler.
	 */
	public static void addItem(Context context, ItemInfo itemInfo) {
		
		addItemToDatabase(context, itemInfo, true);
	}

	/**
	 * Builds the row (hide and is_classify_folder always start at 0), then assigns a fresh id from
	 * the provider before caching and inserting. Type 0 rows get package, class and new-install
	 * columns; any other type gets folder_type instead. With async false the insert runs on the
	 * calling thread.
	 */
	public static void addItemToDatabase(Context context, ItemInfo itemInfo, boolean async) {
		ContentValues values = new ContentValues();
		values.put("app_index", Integer.valueOf(itemInfo.appIndex));
		values.put("title",
				(itemInfo.title == null) ? "" : itemInfo.title.toString());
		values.put("item_type", Integer.valueOf(itemInfo.itemType));
		values.put("container", Long.valueOf(itemInfo.container));
		values.put("hide", Integer.valueOf(0));
		values.put("is_classify_folder", Integer.valueOf(0));
		if (itemInfo.itemType == 0) {
			ComponentName componentName = ((AppInfo) itemInfo).componentName;
			values.put("package_name", componentName.getPackageName());
			values.put("class_name", componentName.getClassName());
			values.put("is_new_install", Integer.valueOf((((AppInfo) itemInfo).isNewInstall == true) ? 1 : 0));
		} else {
			values.put("folder_type", itemInfo.folderType);
		}
		// Any id already on itemInfo is overwritten here, so callers must read the id after this
		// call.
		itemInfo.id = ((LauncherApplication) context.getApplicationContext()).launcherProvider.generateNewId();
		values.put("_id", Long.valueOf(itemInfo.id));
		// On a duplicate id nothing is cached or inserted; only an error is logged.
		if (itemsById.containsKey(itemInfo.id)) {
			Log.e("app", "Error: ItemInfo id (" + itemInfo.id
					+ ") passed to addItemToDatabaseForAllApp already exists."
					+ itemInfo.toString(), null);
		} else {
			boolean ret = queueChange(itemInfo, true);
			if (!ret) {
				itemsById.put(itemInfo.id, itemInfo);
			}
			// Folders enter foldersById at once even while loading, because queueChange covers
			// only itemsById.
			if (itemInfo.itemType == 1) {
				foldersById.put(itemInfo.id, (FolderInfo) itemInfo);
			}
			ContentResolver cr = context.getContentResolver();
			Runnable r = new InsertItemTask(cr, values);
			if (async) {
				LauncherModel.getWorkerHandler().post(r);
			} else {
				r.run();
			}
		}
	}

	/**
	 * The cache is updated immediately or queued, but the provider delete is always posted to the
	 * worker handler.
	 */
	public static void removeItem(Context ct, ItemInfo info) {
		
		ContentResolver cr = ct.getContentResolver();
		Uri uri = LauncherFavorites.getItemUri(info.id);
		if (info.itemType == 1) {
			foldersById.remove(info.id);
			boolean ret = queueChange(info, false);
			if (!ret) {
				itemsById.remove(info.id);
			}
		} else {
			// only items in the all-apps container (-200) are kept in itemsById
			if (info.container == -200L) {
				boolean ret = queueChange(info, false);
				if (!ret) {
					itemsById.remove(info.id);
				}
			}
		}
		Runnable r = new ItemDeleteRunnable(cr, uri, info);
		LauncherModel.getWorkerHandler().post(r);
	}
	
	/**
	 * Deletes synchronously on the calling thread and leaves both caches untouched; any exception
	 * is logged and swallowed.
	 */
	static void deleteItemById(Context ct, long id) {
		try {
			ContentResolver cr = ct.getContentResolver();
			Uri uri = LauncherFavorites.getItemUri(id);
			cr.delete(uri, null, null);
		} catch (Exception e) {
			Log.e("app", "deleteItemFromDatabaseByidImmediately " + id + " error", e);
		}
	}
	
	/**
	 * info.container is changed in memory before the write; only app_index and container columns
	 * are updated.
	 */
	public static void moveItemToContainer(Context context, ItemInfo info, long container,
            boolean updateCache) {
        ContentValues values = new ContentValues();
        info.container = container;
        values.put("app_index", Integer.valueOf(info.appIndex));
        values.put("container", Long.valueOf(info.container));
        updateItem(context, values, info, updateCache);
    }	
	
	/**
	 * Passes updateCache false, so only the is_new_install column changes and the cache is left as
	 * is.
	 */
	public static void markNewInstall(Context context, AppInfo appInfo) {
		ContentValues values = new ContentValues();
		values.put("is_new_install", Integer.valueOf((appInfo.isNewInstall == true) ? 1 : 0));
		updateItem(context, values, appInfo, false);
	}

	/**
	 * With updateCache, the item's current container decides cache membership: -200 adds it if
	 * absent, any other container removes it. The database update is posted either way.
	 */
	static void updateItem(Context context, ContentValues cv, ItemInfo itemInfo, boolean updateCache) {
		long id = itemInfo.id;
		Uri uri = LauncherFavorites.getItemUri(id);
		ContentResolver cr = context.getContentResolver();
		Runnable r = null;
		if (updateCache) {
			if (itemInfo.container == -200L) {
				if (!itemsById.containsKey(id)) {
					boolean ret = queueChange(itemInfo, true);
					if (!ret) {
						itemsById.put(id, itemInfo);
					}
				}
			} else {
				boolean ret = queueChange(itemInfo, false);
				if (!ret) {
					itemsById.remove(id);
				}
			}
		}
		r = new DatabaseUpdateTask(cr, uri, cv, itemInfo);
		LauncherModel.getWorkerHandler().post(r);
	}

	public static void updateItems(Context context, ArrayList<ItemInfo> array) {
		// A null or empty list posts nothing. Otherwise an empty ContentValues is handed to the
		// runnable to fill.
		if (array == null || array.size() == 0) {
			return;
		}
		ContentValues cv = new ContentValues();
		ContentResolver cr = context.getContentResolver();
		Runnable r = new BulkMoveItemIndexRunnable(array, cv, cr);
		LauncherModel.getWorkerHandler().post(r);
	}

	/**
	 * An empty list posts nothing; hide is stored as 1 or 0 in the hide column for every app in
	 * the list.
	 */
	public static void hideItems(Context context, ArrayList<AppInfo> apps, boolean hide) {
		if (apps.size() == 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("hide", Integer.valueOf(((hide == true) ? 1 : 0)));
		Runnable hideItemsTask = new HideItemsTask(apps, context, values);
		LauncherModel.getWorkerHandler().post(hideItemsTask);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void saveItems(Context context, ArrayList<ItemInfo> items) {
		ContentResolver cr = context.getContentResolver();
		Bundle bundle = new Bundle();
		bundle.putSerializable("app_list", items);
		bundle.putInt("start_index", 0);
		AppListIndexTask saveItemsTask = new AppListIndexTask(cr, bundle);
		LauncherModel.getWorkerHandler().post(saveItemsTask);
	}

	/**
	 * Queries MAX(app_index) over all items and falls back to 300 when the cursor is null or has
	 * no first row.
	 */
	private static int queryMaxAppIndex(Context ct) {
		ContentResolver cr = ct.getContentResolver();
		Cursor cursor = cr.query(LauncherFavorites.ITEMS_URI, new String[] {
            "MAX(app_index)"
        }, null, null, null);
	    int result = 0;
		if (cursor == null) {
			result = 300;
		} else {
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
			} else {
				result = 300;
			}
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return result;
	}

	/**
	 * Returns true when at least one row matches both package and class name; a null cursor yields
	 * false.
	 */
	public static boolean hasApp(Context ct, String packageName, String className) {
        ContentResolver cr = ct.getContentResolver();
		Cursor cursor = cr.query(LauncherFavorites.ITEMS_URI, new String[] {"_id"}, 
				"package_name=? and class_name=?", new String[] {packageName, className}, null);
		if (cursor != null) { 
			boolean bool = cursor.getCount() == 0 ? true : false;
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return !bool;
		}
		return false;	
	}

    public static Map<Long, ItemInfo> getItemMap() {
        return itemsById;
    }
    
    public static HashMap<Long, FolderInfo> getFolderMap() {
        return foldersById;
    }
    
    /**
     * Skips hidden apps. For folders it removes hidden apps from the folder's own contents in
     * place, under the contents lock, and skips folders that are empty before or after that
     * pruning. The result is sorted with APP_INDEX_COMPARATOR.
     */
    public static ArrayList<ItemInfo> getVisibleItems() {
    	ArrayList<ItemInfo> result = new ArrayList<ItemInfo>(itemsById.size());
    	loading = true;
    	for (ItemInfo item : itemsById.values()) {
    		if (item.itemType == 1) {
    			FolderInfo info = (FolderInfo) item;
    			if (info.contents.size() == 0) {
    				continue;
    			}
                synchronized (info.contents) {
                    Iterator<AppInfo> appIterator = info.contents.iterator();
                    while (appIterator.hasNext()) {
                        AppInfo app = appIterator.next();
                        if (app.hidden) {
                        	appIterator.remove();
                        }
                    }
                } 
                if (info.contents.size() == 0) {
    				continue;
    			}
    		} else if (item.hidden) {
    			continue;
    		}
    		result.add(item);
    	}
		// Clearing the flag before flushPending lets changes made during the loop reach itemsById
		// before the caller's next read.
		loading = false;
		flushPending();
    	Collections.sort(result, LauncherModel.APP_INDEX_COMPARATOR);
    	return result;
    }
    
    /**
     * Returns every cached item, folders and hidden apps included, sorted with
     * APP_INDEX_COMPARATOR.
     */
    public static ArrayList<ItemInfo> getAllItems() {
    	ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(itemsById.size());
    	loading = true;
    	for (ItemInfo item : itemsById.values()) {
    		items.add(item);
    	}
        loading = false;
        flushPending();
    	
    	Collections.sort(items, LauncherModel.APP_INDEX_COMPARATOR);
    	return items;
    }
    
    /**
     * Collects non-folder items as AppInfo; an item that fails the cast is skipped silently.
     */
    public static ArrayList<AppInfo> getAppItems() {
    	ArrayList<AppInfo> items = new ArrayList<AppInfo>(itemsById.size());
    	loading = true;
    	for (ItemInfo item : itemsById.values()) {
    		if (item.itemType != 1) {
				try {
					items.add((AppInfo) item);
				} catch (Exception e) { }
    		}
    	}
        loading = false;
        flushPending();
    	
    	Collections.sort(items, LauncherModel.APP_INDEX_COMPARATOR);
    	return items;
    }
    
    /**
     * Returns 0 when there are no folders or none has a positive appIndex.
     */
    public static int getMaxFolderIndex() {
        int maxIndex = 0;
        for (FolderInfo bFolderInfo : foldersById.values()) {
            maxIndex = maxIndex < bFolderInfo.appIndex ? bFolderInfo.appIndex : maxIndex;
        }
        return maxIndex;
    }
    
    /**
     * Returns the appIndex of the last cached item in APP_INDEX_COMPARATOR order, with no
     * increment. It queries the database maximum only when the cache is empty.
     */
    public static int getNextAppIndex(Context ct) {
    	int index = 0;
    	ArrayList<ItemInfo> items = getAllItems();
    	int count = items.size();
    	if (count == 0) {
    		index = queryMaxAppIndex(ct);
    	} else {
    		index = items.get(count-1).appIndex;
    	}
    	return index;
    }
    
}
