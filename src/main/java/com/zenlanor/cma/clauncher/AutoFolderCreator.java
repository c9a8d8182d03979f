/*
 * Sorts apps into category folders in two ways. apply works in place on a drawer list: it groups
 * apps by the category findCategory matches, turns each group of two or more into one folder saved
 * through ItemCache, and moves the apps into it. autoCreateFolders loads the category table once
 * into the static categories field and fills one bucket per category. It then saves a desktop
 * folder per non-empty bucket through LauncherModel and queues callback runnables on the given
 * TaskQueue. findCategory reads the same static table, so it returns null until autoCreateFolders
 * has loaded it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.cma.allapp.bottom.BottomCategory;
import com.zenlanor.cma.allapp.bottom.BottomCategoryBucket;
import com.zenlanor.cma.allapp.bottom.BottomCategoryLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Auto create folders
 * 
 * 
 */
public final class AutoFolderCreator {

	/**
	 * Category keys allowed to become folders in autoCreateFolders; a loaded category whose key is
	 * not listed here never gets apps in its bucket.
	 */
	private static final String[] FOLDER_TYPE_NAMES = new String[] { "folder_social", "folder_media", "folder_photo", "folder_trip", "folder_business",
		"folder_news", "folder_game", "folder_shop" };

	public AutoFolderCreator() {
		
	}

	/** The drawer's maker: the launcher stores the folders it makes in the drawer's grid. */
	private Launcher launcher;

	public AutoFolderCreator(Launcher launcher, int countX, int countY) {
		this.launcher = launcher;
	}

	/**
	 * Drawer version: the apps of the drawer list whose category is known go into one folder per
	 * category (two apps at least), put where the category's first app was. True when a folder
	 * was made.
	 */
	public final boolean apply(ArrayList<ShortcutLabelInfo> items) {
		// Insertion order makes folders in the order each category first appears in items; found
		// keeps the category of each key for the folder label.
		java.util.LinkedHashMap<String, ArrayList<AppInfo>> groups = new java.util.LinkedHashMap<String, ArrayList<AppInfo>>();
		java.util.HashMap<String, BottomCategory> found = new java.util.HashMap<String, BottomCategory>();
		for (ShortcutLabelInfo item : items) {
			if (item instanceof AppInfo) {
				BottomCategory category = findCategory(((AppInfo) item).getPackageName());
				if (category != null) {
					if (!groups.containsKey(category.key)) {
						groups.put(category.key, new ArrayList<AppInfo>());
						found.put(category.key, category);
					}
					groups.get(category.key).add((AppInfo) item);
				}
			}
		}
		boolean changed = false;
		for (String key : groups.keySet()) {
			ArrayList<AppInfo> apps = groups.get(key);
			// A lone app stays in the list. Example: items [A social, B game, C social] give
			// social [A, C] and game [B], and only social becomes a folder.
			if (apps.size() < 2) {
				continue;
			}
			FolderInfo folder = new UserFolderInfo();
			folder.category = key;
			folder.label = found.get(key).title;
			folder.rank = apps.get(0).rank;
			folder.itemType = 1;
			folder.container = -200L;
			folder.flags = 1;
			ItemCache.addItem(launcher, folder);
			// Replacing before the removals puts the folder at the first app's index, so the
			// example list ends as [folder, B]; the first app is already gone when the loop
			// removes it.
			items.set(items.indexOf(apps.get(0)), folder);
			// Apps are renumbered 0, 1, ... in list order inside the folder and stored with the
			// folder's id as container, so A gets rank 0 and C rank 1.
			for (int i = 0; i < apps.size(); i++) {
				AppInfo app = apps.get(i);
				items.remove(app);
				app.container = folder.id;
				app.rank = i;
				folder.animateIn(app);
				ItemCache.addItemToContainer(launcher, app, folder.id, true);
			}
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Auto creat folders by using an array of AppInfo
	 * 
	 * @param context
	 * @param queue
	 *            a task queue to dispatch needed doWork
	 * @param appInfos
	 *            app infos to sort into folders
	 * @param callback
	 * @param runSync
	 *            whether to create the folders; otherwise only the callback is notified
	 *            安装应用自动创建文件夹
	 */
	public final void autoCreateFolders(Context context, TaskQueue queue, ArrayList<AppInfo> appInfos,
			FolderCreationCallback callback, boolean runSync) {

		// Loaded once per process and shared with findCategory and apply; later calls reuse the
		// table even when they pass another context.
		if (categories == null) {
			categories = BottomCategoryLoader.load(context);
		}

		// Without runSync nothing is created; only the finish runnable is queued, so the callback
		// still gets onFoldersCreated.
		if (!runSync) {
			queue.enqueue(new AutoFolderFinishRunnable(this, callback));
			return;
		}

        // buckets[i] pairs with categories[i] by index, which the matching loop relies on when it
        // adds to buckets[j].
        BottomCategoryBucket[] buckets = new BottomCategoryBucket[categories.length];
        for (int i = 0; i < categories.length; i++) {
            buckets[i] = new BottomCategoryBucket();
            buckets[i].title = categories[i].title;
            buckets[i].key = categories[i].key;
        }
        // put icon to bucket
        for (int i = 0; i < appInfos.size(); i++) {
            AppInfo appInfo = appInfos.get(i);
            // Categories are tried in table order and the first match wins, so each app lands in
            // at most one bucket; the keyword lookup is tried before the category's patterns.
            categoryLoop:
            for (int j = 0; j < categories.length; j++) {
                BottomCategory category = categories[j];
                String typeKey = category.key;
                boolean flag = false;
                // double chk
                for (String type : FOLDER_TYPE_NAMES) {
                    if (type.equals(typeKey)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag)
                    continue;
                String key = appInfo.getCategoryKey();
                if (category.keywords.get(key) != null) {
                    buckets[j].add(appInfo);
                    break;
                } else
                    for (String p : category.patterns) {
                        // Each pattern is compiled again for every app and must match the whole
                        // category key, not a part of it.
                        if (Pattern.compile(p).matcher(key).matches()) {
                            buckets[j].add(appInfo);
                            break categoryLoop;
                        }
                    }
            }
        }
        //create folders
		int foldercount = buckets.length;
        ArrayList<ItemInfo> folderInfoList = new ArrayList<ItemInfo>(foldercount);
        int y = 1;
        int folderCount = 0;
        int column = 0;
        for (BottomCategoryBucket bucket : buckets) {
            if (bucket.apps.size() == 0)
                continue;

            FolderInfo folderInfo = new WorkspaceFolderInfo();
            folderInfo.title = bucket.title;
            folderInfo.typeKey = bucket.key;
            folderInfo.autoCreated = true;
            folderInfo.itemType = -1025;
            // lay the folders out four to a row, starting at row 1
            if(column == 4){
            	y++;
            }
            int x;
            int nextColumn;
            // Trace: folders one to four get x 0, 1, 2, 3 on y 1, and column reaches 4. The fifth
            // sees column 4, so y becomes 2 and x 0, and nextColumn is raised from 0 to 1 for the
            // sixth.
            if(column == 4){
            	x = 0;
            	nextColumn = 0;
            }else{
            	nextColumn = column + 1;
            	x = column;
            }

            if(x == 0 && nextColumn == 0){
            	nextColumn++;
            }
            column = nextColumn;
            
            // The folder is saved before its id is used as the sFolders key and as the container
            // of its shortcuts.
            LauncherModel.addItem(context, folderInfo, Workspace.CONTAINER_DESKTOP, 2, x, y, false);
            Launcher.sFolders.put(folderInfo.id, folderInfo);

            // add into folder
            for (AppInfo item : bucket.apps) {
                // Each app is stored as a new shortcut inside the folder; the AppInfo itself is
                // not moved.
                ShortcutInfo shortcutInfo = item.makeShortcut();
                folderInfo.add(shortcutInfo);
                LauncherModel.addItem(context, shortcutInfo, folderInfo.id, 0, -1, -1, false);
            }
            folderInfoList.add(folderInfo);

            // The runnable keeps a reference to the same growing list, so it names its folder by
            // index; by the time it runs, later folders may already be in the list.
            queue.enqueue(new AutoFolderAddRunnable(this, callback, folderInfoList, folderCount));

            folderCount++;
        }

        for (BottomCategoryBucket bucket : buckets) {
            bucket.apps.clear();
        }
        //save folder name
        saveFolderNames(context, folderInfoList);
        // Queued after every add runnable, so it follows all onFolderItemsAdded calls if the queue
        // runs tasks in order.
        queue.enqueue(new AutoFolderCompleteRunnable(this, callback));
	}
	
	/**
	 * Collects the typeKey of each made folder, in creation order, into one URL and hands it to a
	 * new FolderTypeLoader.
	 */
	private static void saveFolderNames(Context context, ArrayList<ItemInfo> folderInfoList) {
        FolderTypeLoader folderTypeLoader = new FolderTypeLoader(context);
        String[] typeKeys = new String[folderInfoList.size()];
        for (int i = 0; i < folderInfoList.size(); i++) {
        	typeKeys[i] = folderInfoList.get(i).typeKey;
		}
        String url = FolderTypeLoader.buildFolderTypeUrl(typeKeys);
        folderTypeLoader.loadFolderTypes(url);
    }

	/**
	 * Static, so every AutoFolderCreator shares it; it stays null until the first
	 * autoCreateFolders call.
	 */
	private static BottomCategory[] categories = null;
	/**
	 * Returns the first category in table order whose keywords map has the name, or one of whose
	 * patterns matches the whole name. It returns null when the table is not loaded, the name is
	 * null or empty, or nothing matches. Unlike autoCreateFolders, it does not filter by
	 * FOLDER_TYPE_NAMES.
	 */
	public static BottomCategory findCategory(String appCategoryName) {
        if (categories == null || TextUtils.isEmpty(appCategoryName)) {
            return null;
        }

        BottomCategory result = null;
        for (BottomCategory category : categories) {
            if (category.keywords.get(appCategoryName) != null) {
                result = category;
                break;
            }

            for (String pattern : category.patterns) {
                if (Pattern.compile(pattern).matcher(appCategoryName).matches()) {
                    result = category;
                    break;
                }
            }

            // Needed because the inner break only leaves the pattern loop.
            if (result != null) {
                break;
            }
        }

        return result;
    }
}
