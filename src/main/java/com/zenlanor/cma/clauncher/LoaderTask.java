/*
 * Loads the launcher's saved layout and its app list from the launcher content provider into
 * LauncherModel's static collections, then posts binding tasks to the model's handler. run picks
 * the order. When all apps are visible or bindAll is set, apps load first. Otherwise the desktop
 * loads first, and the other half follows unless bindAll is set or the task was stopped.
 * loadDesktop reads every favorites row into an item object and checks it against a screen-by-cell
 * occupancy array, so overlapping items are dropped. It then hands the result to bindItems, which
 * posts it in a fixed order, current screen first. loadAllApps reads the apps table in batches,
 * filling allAppsList and the ItemCache maps. stop() sets a flag that the loops check, and that
 * flag and model.lock are the state shared with other threads.
 */
package com.zenlanor.cma.clauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.search.GoogleSearchWidget;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;

import java.io.File;
import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runnable that does one load-and-bind pass. At its end run clears context and, if the model still
 * points at this task, the model's loader-task reference.
 */
final class LoaderTask implements Runnable {
    final LauncherModel model;
    private Context context;
    
    /**
     * When true, and all apps are already loaded with no batch reload requested, loadAllApps posts
     * no rebind of the app list.
     */
    boolean hasGoogleSearch;
    /**
     * Chooses the thread priority of the first load step: 0 when launching, 10 otherwise. When
     * launching, the second step is lowered to 10.
     */
    private boolean isLaunching;
    private boolean loadAndBindStepFinished;
    /**
     * Set only through stop(). The desktop row loop and the batch loop check it, and it is checked
     * under this object's monitor before either half is marked loaded. getCallbacks returns null
     * once it is set.
     */
    private boolean stopped;
    private Thread waitThread;
    /**
     * When true, run loads all apps first and skips the second step, so loadDesktop is not called
     * in that run.
     */
    private boolean bindAll = false;
    /**
     * Forces loadAllApps to re-query the apps table even when the model already reports all apps
     * loaded.
     */
    private boolean allAppsBatch = false;
    /**
     * Label lookups shared by every ShortcutInfo and AppInfo built during this task's lifetime. It
     * is passed into the model helpers and the AppInfo constructor.
     */
    private HashMap<Object, CharSequence> labelCache;
    
    /**
     * Sets the defaults; the public-facing constructor below chains here and then overrides the
     * three flags.
     */
    private LoaderTask(LauncherModel launcherModel, Context context, boolean isLaunching) {
        this.model = launcherModel;
        this.bindAll = false;
        this.allAppsBatch = false;
        this.context = context;
        this.isLaunching = isLaunching;
        this.labelCache = new HashMap<Object, CharSequence>();
    }
    
    LoaderTask(LauncherModel launcherModel, Context context, boolean isLaunching,
    		boolean bindAll, boolean allAppsBatch, boolean hasGoogleSearch) {
        this(launcherModel, context, isLaunching);
        this.bindAll = bindAll;
        this.allAppsBatch = allAppsBatch;
        this.hasGoogleSearch = hasGoogleSearch;
    }

    final boolean isLaunching() {
        return this.isLaunching;
    }

    /**
     * When the workspace is already loaded, skips the database and only rebinds. Otherwise it
     * rebuilds the static item collections from every favorites row and deletes shortcut rows that
     * cannot be resolved and widget rows whose provider is gone. It marks the workspace loaded
     * unless stopped, then binds.
     */
    private void loadDesktop() {
    	if (model.workspaceLoaded) {
    		bindItems();
    		return;
    	}
        model.iconCache.cacheBuiltinApps(ConfigStore.INSTANCE);
        Context context = this.context;
        ContentResolver contentResolver = context.getContentResolver();
        PackageManager packageManager = context.getPackageManager();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // In safe mode a widget row is kept even when AppWidgetManager has no provider info for
        // it, so the widget-deletion branch never runs.
        boolean isSafeMode = packageManager.isSafeMode();
        // These static collections stay empty from here until rows are re-added, and if the task
        // is stopped mid-loop they are left partly filled.
        LauncherModel.items.clear();
        LauncherModel.appWidgets.clear();
        LauncherModel.folders.clear();
        LauncherModel.itemsIdMap.clear();
        LauncherModel.dbIconCache.clear();
        // Ids of widget rows to delete. They are removed only after the cursor is closed, through
        // a ContentProviderClient.
        ArrayList<Long> arrayList = new ArrayList<Long>();
        Cursor query = contentResolver.query(LauncherFavorites.CONTENT_URI, null, null, null, null);
        // A new database has just decided the grid (WorkspaceGridPrefs.autoAdjustGrid): the pages take it.
        int[] grid = WorkspaceGridPrefs.readGridSize(context);
        // The cell counts must be set before the occupancy array below is sized from them.
        LauncherModel.cellCountX = grid[0];
        LauncherModel.cellCountY = grid[1];
        // One extra screen slot holds the hotseat
        final int[] dimensions = new int[]{Launcher.screenCount + 1, LauncherModel.cellCountX + 1, LauncherModel.cellCountY + 1};
        ItemInfo[][][] occupied = (ItemInfo[][][]) Array.newInstance(ItemInfo.class, dimensions);
        // Only used for type-5 rows: a search-widget row is skipped, not deleted, when search is
        // unavailable.
        boolean searchWidgetEnabled = GoogleSearchWidget.isGoogleSearchAvailable(this.context);

        try {
        	// These lookups sit outside the per-row try. A missing column throws out of
        	// loadDesktop after the finally closes the cursor, before anything is marked loaded or
        	// bound.
        	final int idIndex = query.getColumnIndexOrThrow("_id");
        	final int intentIndex = query.getColumnIndexOrThrow("intent");
        	final int titleIndex = query.getColumnIndexOrThrow("title");
        	final int iconTypeIndex = query.getColumnIndexOrThrow("iconType");
        	final int iconIndex = query.getColumnIndexOrThrow("icon");
        	final int iconPackageIndex = query.getColumnIndexOrThrow("iconPackage");
        	final int iconResourceIndex = query.getColumnIndexOrThrow("iconResource");
        	final int containerIndex = query.getColumnIndexOrThrow("container");
        	final int itemTypeIndex = query.getColumnIndexOrThrow("itemType");
        	final int appWidgetIdIndex = query.getColumnIndexOrThrow("appWidgetId");
        	final int screenIndex = query.getColumnIndexOrThrow("screen");
        	final int cellXIndex = query.getColumnIndexOrThrow("cellX");
        	final int cellYIndex = query.getColumnIndexOrThrow("cellY");
        	final int spanXIndex = query.getColumnIndexOrThrow("spanX");
        	final int spanYIndex = query.getColumnIndexOrThrow("spanY");
        	// The indices are not kept, yet a missing uri or displayMode column still throws here.
        	query.getColumnIndexOrThrow("uri");
        	query.getColumnIndexOrThrow("displayMode");
        	final int goalIndex = query.getColumnIndexOrThrow("goal");
        	final int nativeTitleIndex = query.getColumnIndexOrThrow("nativeTitle");
        	final int folder_typeIndex = query.getColumnIndexOrThrow("folder_type");
        	final int codeIndex = query.getColumnIndexOrThrow("code");
        	final int downloadDescIndex = query.getColumnIndexOrThrow("downloadDesc");
        	final int googlePlayIndex = query.getColumnIndexOrThrow("googlePlay");
        	final int sizeIndex = query.getColumnIndexOrThrow("size");
        	final int versionIndex = query.getColumnIndexOrThrow("version");
        	final int appIdIndex = query.getColumnIndexOrThrow("appId");
        	// Ends at the last row or as soon as stop() sets the flag. A stop leaves the
        	// collections partial, and the check after the loop then returns without marking or
        	// binding.
        	for (;;) {
            	if (stopped) {
            		break;
            	}
            	if (!query.moveToNext()) {
            		break;
            	}
            	
                // Any exception in one row is logged and the loop moves to the next row. The row
                // stays in the database.
                try {
                	final int itemType = query.getInt(itemTypeIndex);
                	ShortcutInfo shortcutInfo = null;
                	String code = query.getString(codeIndex);
                	
                    // Types 0 and 1 yield a ShortcutInfo, 2 a folder, 4 an app widget and 5 a
                    // BaseWidgetInfo created by reflection; any other type is ignored.
                    switch (itemType) {
                        case 0:
                        case 1: {
                            String downloadDesc = query.getString(downloadDescIndex);
                            String googlePlay = query.getString(googlePlayIndex);
                            int size = query.getInt(sizeIndex);
                            String version = query.getString(versionIndex);
                            String appId = query.getString(appIdIndex);
                            String intentString = query.getString(intentIndex);
                            Intent parsedIntent;
                            try {
                                parsedIntent = Intent.parseUri(intentString, 0);
                            } catch (URISyntaxException e) {
                                // Inside the switch, continue skips to the next cursor row. An
                                // unparseable intent therefore drops the row from memory but not
                                // from the database.
                                continue;
                            }

                            if (itemType == 0) {
                                // A non-null code column selects the code-based lookup; otherwise
                                // icon and title come from the cursor columns.
                                if (code != null) {
                                    shortcutInfo = model.getShortcutInfoByCode(packageManager, parsedIntent, labelCache, code);
                                } else {
                                    shortcutInfo = model.getShortcutInfo(packageManager, parsedIntent, context, query,
                                            iconIndex, titleIndex, labelCache);
                                }
                                shortcutInfo.intent = parsedIntent;
                            } else {
                                // For type 1, an optional goal intent is tried first. If it
                                // parses, names a component and that component's icon can be read,
                                // the shortcut is built from the goal and launched with action
                                // MAIN.
                                String goalString = query.getString(goalIndex);
                                Intent intent = null;
                                boolean isGoalStringEmpty = TextUtils.isEmpty(goalString);
                                if (!isGoalStringEmpty) {
                                    try {
                                        intent = Intent.parseUri(goalString, 0);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (intent != null) {
                                    ComponentName component = intent.getComponent();
                                    if (component != null) {
                                        try {
                                            // Throws when the goal activity is not installed
                                            packageManager.getActivityIcon(intent.getComponent());
                                            shortcutInfo = model.getShortcutInfo(packageManager, intent, context, query,
                                                    iconIndex, titleIndex, labelCache);
                                            // The same Intent object becomes both intent and
                                            // goalIntent, so the MAIN action applies to both.
                                            intent.setAction("android.intent.action.MAIN");
                                            shortcutInfo.intent = intent;
                                            shortcutInfo.goalIntent = intent;
                                        } catch (Exception e) {
                                            // Fall back to the stored shortcut below
                                        }
                                    }
                                }
                                // Reached when the goal is empty, unparseable, has no component or
                                // its activity is missing. The stored icon fields and the primary
                                // intent are used, and goalIntent keeps whatever goal parsed,
                                // possibly null.
                                if (shortcutInfo == null) {
                                    shortcutInfo = model.getShortcutInfoFromCursor(query, context, iconTypeIndex,
                                            iconPackageIndex, iconResourceIndex, iconIndex, titleIndex, parsedIntent);
                                    shortcutInfo.intent = parsedIntent;
                                    shortcutInfo.goalIntent = intent;
                                }
                            }

                            // A null result deletes the row right away through the resolver while
                            // the cursor is still open. Widget rows are deleted only after the
                            // loop.
                            if (shortcutInfo != null) {
                                shortcutInfo.id = query.getLong(idIndex);
                                int container = query.getInt(containerIndex);
                                shortcutInfo.container = container;
                                shortcutInfo.screen = query.getInt(screenIndex);
                                shortcutInfo.cellX = query.getInt(cellXIndex);
                                shortcutInfo.cellY = query.getInt(cellYIndex);
                                shortcutInfo.code = code;
                                shortcutInfo.downloadDesc = downloadDesc;
                                shortcutInfo.googlePlay = googlePlay;
                                shortcutInfo.size = size;
                                shortcutInfo.version = version;
                                shortcutInfo.appId = appId;
                                
                                // Only items that find free cells enter the collections. An
                                // overlapping item is logged by placeInGrid and left in the
                                // database.
                                if (placeInGrid(occupied, shortcutInfo)) {
                                    // The two negative container values put the item in the
                                    // top-level list. Any other value is taken as a folder id and
                                    // passed to findOrMakeFolder, the same helper case 2 uses with
                                    // the folder's own id.
                                    switch (container) {
                                        case -101:
                                        case -100:
                                            LauncherModel.items.add(shortcutInfo);
                                            break;
                                        default:
                                            FolderInfo folderInfo = LauncherModel.findOrMakeFolder(
                                                    LauncherModel.folders, container);
                                            folderInfo.add(shortcutInfo);
                                            break;
                                    }
                                    LauncherModel.itemsIdMap.put(shortcutInfo.id, shortcutInfo);
                                    // Queued entries land in dbIconCache. run walks that map after
                                    // both steps and calls updateSavedIcon for each one.
                                    this.model.queueIconToBeChecked(LauncherModel.dbIconCache, shortcutInfo, query, iconIndex);
                                }
                            } else {
                                long id = query.getLong(idIndex);
                                Log.e("Launcher.Model",
                                        "Error loading shortcut " + id + ", removing it");
                                contentResolver.delete(LauncherFavorites.getContentUri(id), null, null);
                            }
                            break;
                        }
                        case 2: {
                            long folderId = query.getLong(idIndex);
                            // Looked up with findOrMakeFolder by the folder's own id, then every
                            // positional field is overwritten from this row.
                            FolderInfo folderInfo = LauncherModel.findOrMakeFolder(LauncherModel.folders, folderId);
                            folderInfo.title = query.getString(titleIndex);
                            folderInfo.id = folderId;
                            int container = query.getInt(containerIndex);
                            folderInfo.container = container;
                            folderInfo.screen = query.getInt(screenIndex);
                            folderInfo.cellX = query.getInt(cellXIndex);
                            folderInfo.cellY = query.getInt(cellYIndex);
                            folderInfo.folderType = query.getString(folder_typeIndex);
                            String nativeTitle = query.getString(nativeTitleIndex);
                            // An empty or null nativeTitle leaves whatever value the folder object
                            // already had.
                            if (!TextUtils.isEmpty(nativeTitle)) {
                                folderInfo.nativeTitle = nativeTitle;
                            }
                            
                            // A folder placed inside another container is kept out of the
                            // top-level list but is still registered by id in itemsIdMap and
                            // folders.
                            if (placeInGrid(occupied, folderInfo)) {
                                switch (container) {
                                    case -101:
                                    case -100:
                                        LauncherModel.items.add(folderInfo);
                                        break;
                                    default:
                                        break;
                                }
                                LauncherModel.itemsIdMap.put(folderInfo.id, folderInfo);
                                LauncherModel.folders.put(folderInfo.id, folderInfo);
                            }
                            break;
                        }
                        case 4: {
                            int appWidgetId = query.getInt(appWidgetIdIndex);
                            long id = query.getLong(idIndex);
                            // getAppWidgetInfo returns null for an id that has no bound provider,
                            // which sends the row to the deletion branch unless in safe mode.
                            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                            if (isSafeMode || (appWidgetInfo != null && appWidgetInfo.provider != null
                                    && appWidgetInfo.provider.getPackageName() != null)) {
                                LauncherAppWidgetInfo launcherAppWidgetInfo = new LauncherAppWidgetInfo(appWidgetId);
                                launcherAppWidgetInfo.id = id;
                                launcherAppWidgetInfo.screen = query.getInt(screenIndex);
                                launcherAppWidgetInfo.cellX = query.getInt(cellXIndex);
                                launcherAppWidgetInfo.cellY = query.getInt(cellYIndex);
                                launcherAppWidgetInfo.spanX = query.getInt(spanXIndex);
                                launcherAppWidgetInfo.spanY = query.getInt(spanYIndex);
                                int container = query.getInt(containerIndex);
                                // Widgets are accepted only on the desktop or the hotseat. Any
                                // other container is logged and skipped, and the row is not
                                // deleted.
                                if (container == Workspace.CONTAINER_DESKTOP || container == Workspace.CONTAINER_HOTSEAT) {
                                    launcherAppWidgetInfo.container = query.getInt(containerIndex);
                                    if (placeInGrid(occupied, launcherAppWidgetInfo)) {
                                        LauncherModel.itemsIdMap.put(launcherAppWidgetInfo.id, launcherAppWidgetInfo);
                                        LauncherModel.appWidgets.add(launcherAppWidgetInfo);
                                    }
                                } else {
                                    Log.e("Launcher.Model", "Widget found where container != CONTAINER_DESKTOP nor CONTAINER_HOTSEAT - ignoring!");
                                }
                            } else {
                                // The message also goes into Launcher.dumpLogs, and the id waits
                                // in arrayList until the cursor is closed.
                                String message = "Deleting widget that isn't installed anymore: id=" + id
                                        + " appWidgetId=" + appWidgetId;
                                Log.e("Launcher.Model", message);
                                Launcher.dumpLogs.add(message);
                                arrayList.add(Long.valueOf(id));
                            }
                            break;
                        }
                        case 5: {
                        	// For type-5 rows the intent column holds a class name. It is
                        	// instantiated through its no-argument constructor, and a missing
                        	// class or failed cast is absorbed by the row catch.
                        	String className = query.getString(intentIndex);
                        	if (!searchWidgetEnabled && GoogleSearchWidgetInfo.class.getName().equals(className)) {
                        		continue;
                        	}
                        	BaseWidgetInfo toolItemInfo = (BaseWidgetInfo) Class.forName(className)
                        			.getDeclaredConstructor().newInstance();
                        	// Only when the class name contains AskWidgetInfo and that package is
                        	// not installed does the row's goal URI become goalIntent. It must
                        	// parse and name a component, and is then given action MAIN.
                        	if (className.contains("AskWidgetInfo")
                        			&& !LauncherModel.isPackageInstalled("com.apn.android", this.context)) {
                        		String goalString = query.getString(goalIndex);
                        		Intent parsedIntent = null;
                        		boolean isGoalStringEmpty = TextUtils.isEmpty(goalString);
                        		if (!isGoalStringEmpty) {
                        			try {
                        				parsedIntent = Intent.parseUri(goalString, 0);
                        			} catch (URISyntaxException e) {
                        				e.printStackTrace();
                        			}
                        		}
                        		if (parsedIntent != null) {
                        			ComponentName component = parsedIntent.getComponent();
                        			if (component != null) {
                        				parsedIntent.setAction("android.intent.action.MAIN");
                        				toolItemInfo.goalIntent = parsedIntent;
                        			}
                        		}
                        	}
                        	// Type-5 items skip placeInGrid, so they reserve no cells and overlaps
                        	// with them go unnoticed. They always join the top-level list whatever
                        	// their container.
                        	toolItemInfo.id = query.getLong(idIndex);
                        	toolItemInfo.cellX = query.getInt(cellXIndex);
                        	toolItemInfo.cellY = query.getInt(cellYIndex);
                        	toolItemInfo.screen = query.getInt(screenIndex);
                        	toolItemInfo.container = query.getInt(containerIndex);
                        	LauncherModel.itemsIdMap.put(toolItemInfo.id, toolItemInfo);
                        	LauncherModel.items.add(toolItemInfo);
                        	break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e2) {
                    Log.w("Launcher.Model", "Desktop items loading interrupted:", e2);
                }
            }
        } finally {
            query.close();
        }

        // Each deletion is tried on its own. A RemoteException is logged and the remaining ids are
        // still processed.
        if (arrayList.size() > 0) {
        	ContentProviderClient acquireContentProviderClient = contentResolver
                    .acquireContentProviderClient(LauncherFavorites.CONTENT_URI);
            for (Long idObject : arrayList) {
                long idToBeDeleted = idObject;
                try {
                    acquireContentProviderClient.delete(LauncherFavorites.getContentUri(idToBeDeleted), null, null);
                } catch (RemoteException e3) {
                    Log.w("Launcher.Model", "Could not remove id = " + idToBeDeleted);
                }
            }
        }
        
        // Uses the same monitor as stop(). A stop that arrived during loading wakes any waiter and
        // returns without marking the workspace loaded, so a later task reads the database again.
        synchronized (this) {
            if (this.stopped) {
                notify();
                return;
            }
            LauncherModel.markWorkspaceLoaded(this.model);
        }
        
        bindItems();
    }
    
	/**
	 * Example: all apps hidden and bindAll false gives migrate after loadDesktop, then loadAllApps
	 * as the second step. All apps visible gives migrate, loadAllApps, then loadDesktop. With
	 * bindAll set, only migrate and loadAllApps run. After either path any queued icon checks are
	 * flushed.
	 */
	@Override
    public final void run() {
        boolean doneLoadingAppsFast;
        Callbacks c = model.callbacks.get();
        if (c != null && c.isAllAppsVisible()) {
            doneLoadingAppsFast = false;
        } else {
            doneLoadingAppsFast = true;
        }
        synchronized (model.lock) {
        	// Android priorities: 0 is the default level and 10 the background level.
        	Process.setThreadPriority(this.isLaunching ? 0 : 10);
		}
        if (bindAll || !doneLoadingAppsFast) {
        	migrateAllApps(context);
	        loadAllApps();
        } else {
        	loadDesktop();
        	migrateAllApps(context);
        }
        // If stopped during the first step, the second step and the priority reset are skipped,
        // but the icon flush and cleanup below still run.
        if (!stopped) {
            synchronized (model.lock) {
                if (this.isLaunching) {
                    // Only a launching task ran its first step at 0, so only it needs lowering for
                    // the second step.
                    Process.setThreadPriority(10);
                }
            }
        	if (!bindAll) {
	        	if (doneLoadingAppsFast) {
		            loadAllApps();
		        } else {
		            loadDesktop();
		        }
        	}
        	synchronized (model.lock) {
	            Process.setThreadPriority(0);
	        }
        }
        
        // Keys are the ShortcutInfo objects queued during loadDesktop. Each saved icon is compared
        // or updated from its queued value, then the map is emptied for the next task.
        for (Object obj : LauncherModel.dbIconCache.keySet()) {
            model.updateSavedIcon(context, (ShortcutInfo) obj,
                    LauncherModel.dbIconCache.get(obj));
        }
        LauncherModel.dbIconCache.clear();
        context = null;
        synchronized (model.lock) {
            // The model's reference is cleared only if it still points at this task, so a newer
            // task that replaced it is not disturbed.
            if (model.loaderTask == this) {
            	LauncherModel.clearLoaderTask(model);
            }
        }
    }
    
    /**
     * Sets the flag under this object's monitor and wakes a thread waiting there, such as
     * loadDesktop's stopped branch.
     */
    public final void stop() {
        synchronized (this) {
            stopped = true;
            notify();
        }
    }

    /**
     * Returns the model's current callbacks only when the task is not stopped and they are the
     * same object as launcher. Otherwise it returns null, so later batches are not bound to a
     * stale or replaced launcher. Example: launcher A passed in, model now holding B, gives null.
     */
    final Callbacks getCallbacks(Callbacks launcher) {
        Callbacks cb = null;
        synchronized (model.lock) {
            if (stopped) {
                cb = null;
            } else if (model.callbacks == null) {
                cb = null;
            } else {
            	cb = model.callbacks.get();
                if (cb != launcher) {
                    cb = null;
                } else if (cb == null) {
                    Log.w("Launcher.Model", "no mCallbacks");
                    cb = null;
                }
                return cb;
            }
        }
        return cb;
    }

    /**
     * Hotseat items occupy one slot per cellX in the extra plane, with y fixed at 0 and the span
     * ignored. Desktop items check every spanned cell before marking any, so a rejected item
     * leaves no partial marks. Example: screen 0, cell (1,0) and span 2 by 1 checks and then marks
     * [0][1][0] and [0][2][0]. Items in folders are always accepted.
     */
    private static boolean placeInGrid(ItemInfo[][][] grid, ItemInfo item) {
        int i = item.screen;
        if (item.container == Workspace.CONTAINER_HOTSEAT) {
            if (grid[Launcher.screenCount][item.cellX][0] != null) {
                Log.e("Launcher.Model",
                        "Error loading shortcut into hotseat " + item
                                + " into position (" + item.screen + ":" + item.cellX
                                + "," + item.cellY
                                + ") occupied by "
                                + grid[Launcher.screenCount][item.cellX][0]);
                return false;
            }
            grid[Launcher.screenCount][item.cellX][0] = item;
            return true;
        } else if (item.container != Workspace.CONTAINER_DESKTOP) {
            return true;
        } else {
            for (int j = item.cellX; j < item.cellX + item.spanX; j++) {
                for (int k = item.cellY; k < item.cellY + item.spanY; k++) {
                    if (grid[i][j][k] != null) {
                        Log.e("Launcher.Model",
                                "Error loading shortcut " + item
                                        + " into cell (" + i + "-" + item.screen + ":" + j + ","
                                        + k + ") occupied by " + grid[i][j][k]);
                        return false;
                    }
                }
            }
            for (int j = item.cellX; j < item.cellX + item.spanX; j++) {
                for (int k = item.cellY; k < item.cellY + item.spanY; k++) {
                    grid[i][j][k] = item;
                }
            }
            return true;
        }
    }
    
    /**
     * Posts every binding step to model.handler in a fixed order. Hotseat chunks and
     * current-screen chunks come first, then current-screen widgets and CurrentScreenBoundTask.
     * Off-screen chunks and off-screen widgets follow, then folders, FinishBindingTask and a
     * timing task. Because the handler runs posts in sequence, the visible screen is bound first.
     */
    private void bindItems() {
        long time = SystemClock.uptimeMillis();
        
    	final Callbacks callbacks = model.callbacks.get();
        if (callbacks == null) {
            Log.w("Launcher.Model", "LoaderTask running with no launcher");
            return;
        }
        // The callbacks are read once; every posted task carries this same instance.
        model.handler.post(new StartBindingTask(this, callbacks));

        final int currentIndex = callbacks.getCurrentWorkspaceScreen();
        final int postInterval = 6;
        
        final ArrayList<ItemInfo> items = LauncherModel.getWorkspaceItems(model);
        // The 0.7 and 0.3 factors only size the initial capacities; either list grows as needed.
        final ArrayList<ItemInfo> workspace = new ArrayList<ItemInfo>((int) (items.size() * 0.7));
        final ArrayList<ItemInfo> other = new ArrayList<ItemInfo>((int) (items.size() * 0.3));
        ArrayList<ItemInfo> hotseat = new ArrayList<ItemInfo>(4);

        for (ItemInfo item : items) {
        	// The container test comes first, so a hotseat item whose screen number equals the
        	// current screen still goes to the hotseat list.
        	if (item.container == Workspace.CONTAINER_HOTSEAT) {
        		hotseat.add(item);
			}else if (item.screen == currentIndex) {
				workspace.add(item);
			} else {
				other.add(item);
			}
		}
        
        // Items are posted in chunks of postInterval
        final int hotseatCount = hotseat.size();
        for (int i = 0; i < hotseatCount; i += postInterval) {
            // Example: 14 hotseat items with an interval of 6 post tasks for (start 0, count 6),
            // (6, 6) and (12, 2).
            int min = i + postInterval <= hotseatCount ? postInterval : hotseatCount - i;
            model.handler.post(new BindItemsTask(this, callbacks, hotseat, i, min));
        }
        
        final int workspaceCount = workspace.size();
        for (int i = 0; i < workspaceCount; i += postInterval) {
            int min = i + postInterval <= workspaceCount ? postInterval : workspaceCount - i;
            model.handler.post(new BindItemsTask(this, callbacks, workspace, i, min));
        }
        
        int widgetCount = LauncherModel.appWidgets.size();
        for (int i = 0; i < widgetCount; i ++) {
            final LauncherAppWidgetInfo currentWidget = LauncherModel.appWidgets.get(i);
            // Widgets are posted one per task. Only those on the current screen go before
            // CurrentScreenBoundTask; the rest follow the off-screen items.
            if (currentWidget.screen == currentIndex) {
            	model.handler.post(new BindAppWidgetTask(this, callbacks, currentWidget));
            }
        }
        
        model.handler.post(new CurrentScreenBoundTask(this));

        final int otherCount = other.size();
        for (int i = 0; i < otherCount; i += postInterval) {
            int min = i + postInterval <= otherCount ? postInterval : otherCount - i;
            model.handler.post(new BindItemsTask(this, callbacks, other, i, min));
         }
        
        widgetCount = LauncherModel.appWidgets.size();
        for (int i = 0; i < widgetCount; i ++) {
            final LauncherAppWidgetInfo currentWidget = LauncherModel.appWidgets.get(i);
            if (currentWidget.screen != currentIndex) {
            	model.handler.post(new BindAppWidgetTask(this, callbacks, currentWidget));
            }
        }
        
        // Folders are copied into a new map so the posted task keeps this set even if a later load
        // clears LauncherModel.folders.
        final HashMap<Long, FolderInfo> hashMap = new HashMap<Long, FolderInfo>(LauncherModel.folders);
        model.handler.post(new BindFoldersTask(this, callbacks, hashMap));
        
        model.handler.post(new FinishBindingTask(this, callbacks));
        
        // Receives the uptime taken at entry, so it measures from the start of bindItems to the
        // point this last post runs.
        model.handler.post(new BindTimingTask(this, time));
    }
    
    /**
     * When a batch reload is requested or all apps are not yet loaded, it reads the apps table in
     * batches and posts each batch. Otherwise it reposts a copy of the existing list, unless
     * hasGoogleSearch is set. Both paths end with the default white-list check, except when a stop
     * returns early.
     */
    private void loadAllApps() {
    	if (allAppsBatch || !this.model.allAppsLoaded) {
    		Callbacks callbacks = this.model.callbacks.get();
            if (callbacks == null) {
                Log.w("Launcher.Model", "LoaderTask running with no launcher (loadAllAppsByBatch)");
                
            }else {
                Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                mainIntent.addCategory("android.intent.category.LAUNCHER");
                final Context context = this.context;
                final PackageManager packageManager = context.getPackageManager();
                // menuItemMap holds folders keyed by their row id; itemMap holds top-level entries
                // keyed by id.
                HashMap menuItemMap = ItemCache.getFolders();
                Map itemMap = ItemCache.getItemsMap();
                // Only the list size is kept, as installedAppCount.
                List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(8192);
                this.model.installedAppCount = installedPackages.size();
                int i = 0;
                // Starts at the maximum so the loop is entered; the first pass replaces it with
                // the row count.
                int envelopeTotal = Integer.MAX_VALUE;
                Cursor cursor = null;
                int envelopeSize = -1;
                // An empty table ends loading without the final notification
                boolean notifyLoaded = true;
                // Each pass is one batch. i keeps the cursor position across passes, and a stop is
                // noticed only between batches.
                while (i < envelopeTotal && !this.stopped) {
                	// The first pass clears every list and map, then queries sorted by package
                	// name and class name.
                	if (i == 0) {
                		final DialogHelper dialogHelper = this.model.allAppsList;
                		dialogHelper.data.clear();
                		dialogHelper.added.clear();
                		dialogHelper.removed.clear();
                		dialogHelper.modified.clear();
                		menuItemMap.clear();
                		itemMap.clear();
                		
                		cursor = context.getContentResolver().query(LauncherFavorites.ITEMS_URI, new String[]{
                                "_id", 
                                "package_name", 
                                "class_name", 
                                "hide", 
                                "item_type", 
                                "title", 
                                "container", 
                                "app_index", 
                                "is_classify_folder", 
                                "is_new_install", 
                                "folder_type"}, null, null, "package_name , class_name");
                		// A null cursor ends loading while notifyLoaded is still true, so
                		// AllAppsLoadedTask is still posted and the apps are marked loaded.
                		if (cursor == null) {
                			break;
                        }
                		envelopeTotal = cursor.getCount();
                		cursor.moveToFirst();
                		// Even an empty table is still marked loaded below unless stopped.
                		if (envelopeTotal == 0) {
                			notifyLoaded = false;
                			break;
                        }
                		// A batch size of 0 means a single pass over the whole table. Example: 250
                		// rows and batch size 100 give passes of 100, 100 and 50 rows.
                		envelopeSize = this.model.allAppsBatchSize == 0 ? envelopeTotal : this.model.allAppsBatchSize;
                	}
                	
                	// Column indexes follow the projection order: 0 is _id, 1 and 2 package and
                	// class, 3 hide, 4 item_type, 5 title, 6 container, 7 app_index, 8
                	// is_classify_folder, 9 is_new_install and 10 folder_type.
                	for(int envelopeEnd = 0;i < envelopeTotal && envelopeEnd < envelopeSize;i++,envelopeEnd ++){
                		cursor.moveToPosition(i);
                        int container = cursor.getInt(6);
                        int itemType = cursor.getInt(4);
                        int index = cursor.getInt(7);
                        long rowId = cursor.getLong(0);
                        String folder_type = cursor.getString(10);
                        String folderTitle = cursor.getString(5);
                        if (itemType == 0) {
                        	String packageName = cursor.getString(1);
                        	String className = cursor.getString(2);
                			// continue here still advances i and envelopeEnd, so excluded rows
                			// count toward the batch size.
                			if(AppUtils.isExcluded(packageName, className)) continue;
                        	
                            mainIntent.setComponent(new ComponentName(packageName,
                                    className));
                            ResolveInfo info = packageManager.resolveActivity(mainIntent, 0);
                            AppInfo appInfo;
                            
                            // An activity that no longer resolves keeps a placeholder entry:
                            // marked missing, titled from the row and given the default icon.
                            if (info == null) {
                                appInfo = new AppInfo();
                                appInfo.isMissing = true;
                                appInfo.flags = 1;
                                appInfo.componentName = new ComponentName(packageName,
                                		className);
                                appInfo.title = folderTitle == null ? "" : folderTitle;
                                appInfo.setActivity(appInfo.componentName);
                                appInfo.iconBitmap = this.model.iconCache.getDefaultBitmap();
                            } else {
                                appInfo = new AppInfo(packageManager, info, this.model.iconCache, labelCache);
                            }
                            
                            appInfo.id = rowId;
                            // A hide value of 1 marks the app locked; refreshState then runs after
                            // both flags are set.
                            appInfo.locked = cursor.getLong(3) == 1;
                            appInfo.isNewInstall = cursor.getLong(9) == 1;
                            appInfo.refreshState();
                            appInfo.appIndex = index;
                            appInfo.itemType = itemType;
                            appInfo.container = container;
                            appInfo.sourceType = 1;
                            this.model.allAppsList.add(appInfo);
                            // Container -200 marks a top-level entry. Any other container is a
                            // folder row id passed to findOrMakeAppsFolder, the same helper
                            // item-type-1 rows use with their own id.
                            if (container == -200) {
                            	// containsKey keeps the first entry seen for an id.
                            	if (!itemMap.containsKey(appInfo.id)) {
                					itemMap.put(appInfo.id, appInfo);
                				}
                            }else {
                            	FolderInfo folder = LauncherModel.findOrMakeAppsFolder(menuItemMap, container);
                            	folder.sourceType = 1;
                            	folder.itemType = 1;
                                folder.container =  -200L;
                                folder.updateFolderState();
                                folder.add(appInfo);
                            }
                		} else if (itemType == 1) {
                        		FolderInfo folder = LauncherModel.findOrMakeAppsFolder(menuItemMap, rowId);
                                folder.title = folderTitle == null ? "" : folderTitle;
                                folder.container =  -200L;
                                folder.id = rowId;
                                folder.appIndex = index;
                                folder.sourceType = 1;
                                folder.itemType = 1;
                                folder.isClassifyFolder = cursor.getInt(8) == 1 ? true : false;
                                folder.folderType = folder_type;
                                if (!itemMap.containsKey(folder.id)) {
                					itemMap.put(folder.id, folder);
                				}
                		}
                    }
                	// Example: 250 rows with batches of 100 leave i at 100 after the first pass,
                	// so true, then 200 and 250, so false. With a single pass i equals
                	// envelopeSize, so true. It is true only after the first pass.
                	final boolean moreApps = i <= envelopeSize;
                	// May be null when stopped or when the launcher has changed; the posted tasks
                	// receive that value.
                	final Callbacks callbacks2 = getCallbacks(callbacks);
                	
                	// When binding is not deferred, the full data list is bound at once and
                	// onAllAppsBound runs here. Otherwise AllAppsBoundTask is queued on the
                	// handler.
                	if (!this.model.allAppsBindDeferred) {
                		final ArrayList<AppInfo> list = this.model.allAppsList.data;
                		new AllAppsBinder().bind(this.model.app, this.model.handler, list, callbacks2, this.model.allAppsFirstBind);
						LauncherModel.onAllAppsBound(this.model);
                	} else {
            			this.model.handler.post(new AllAppsBoundTask(this, callbacks2));
            		}
                	// added is swapped for a new list each pass, so each BindAppsBatchTask
                	// receives the entries added since the previous swap. data then points at that
                	// same sorted batch.
                	ArrayList<AppInfo> batchList = this.model.allAppsList.added;
                	this.model.allAppsList.data = this.model.allAppsList.added;
                	this.model.allAppsList.added = new ArrayList<AppInfo>();
                	Collections.sort(batchList, LauncherModel.appComparator);
                	this.model.handler.post(new BindAppsBatchTask(this, callbacks2, moreApps, batchList));
                	
                    // Sleeps only between batches; no sleep follows the last one.
                    if (this.model.allAppsBatchSleep > 0 && i < envelopeTotal) {
                        try {
                            Thread.sleep(this.model.allAppsBatchSleep);
                        } catch (InterruptedException e2) {
                            // Ignore
                        }
                    }
                }
                // The cursor serves every batch, so it is closed once all passes are done.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (notifyLoaded) {
                    // Uses the callbacks read at entry, not the result of getCallbacks.
                    this.model.handler.post(new AllAppsLoadedTask(this, callbacks));
                }
            }
            // Same monitor as stop(). A stopped task returns before marking, which also skips the
            // white-list check at the end of this method.
            synchronized (this) {
                if (this.stopped) {
                    return;
                }
                LauncherModel.markAllAppsLoaded(this.model);
                LauncherModel.onAllAppsLoaded(this.model);
            }
    	}else {
    		if (!this.hasGoogleSearch) {
    			Callbacks callbacks = this.model.callbacks.get();
    			if (callbacks == null) {
    				Log.w("Launcher.Model", "LoaderTask running with no launcher (onlyBindAllApps)");
    			}else {
    				ArrayList<AppInfo> list;
    				// The rebind gets a shallow clone, so later changes to the data list do not
    				// alter what the handler task holds.
    				list = (ArrayList<AppInfo>) this.model.allAppsList.data.clone();
    				this.model.handler.post(new BindAllAppsTask(this, callbacks, list));
    			}
    		}
    	}
        
        // Builds the default shared-preferences file name. MODE_MULTI_PROCESS is requested for
        // reading the flag.
        String prefsName = this.model.app.getPackageName()+"_preferences";
        SharedPreferences sharedPref = this.model.app.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        boolean isSet = sharedPref.getBoolean("default_white_list_set", false);
        // This method only reads the flag, and a new thread starts on every call while it is
        // unset. The task receives the preferences object.
        if (!isSet) {
            new Thread(new DefaultWhiteListTask(this, sharedPref)).start();
        }
    }
    
    /**
     * Runs only when the flag_all_app file exists in the app's files directory. It starts
     * FlagFileThread with that file, then clears the apps table. The table is refilled with one
     * visible top-level row per launcher activity, and the provider's app ids are reset
     * afterwards.
     */
    private void migrateAllApps(Context context) {
		final File appFile = context.getFileStreamPath("flag_all_app");
		boolean flag = false;
		if (appFile.exists()) {
			flag = true;
		}
		if (flag) {
			// The thread is started before the table rebuild and runs alongside it.
			Thread t = new FlagFileThread(this, appFile);
			t.start();
		}
		if (!flag) {
			return;
		}
		LauncherModel.prepareAllAppsMigration(model);
		ContentResolver resolver = context.getContentResolver();
		// A null selection deletes every row in the apps table before it is refilled.
		resolver.delete(LauncherFavorites.ITEMS_URI, null, null);
		Intent mainIntent = new Intent("android.intent.action.MAIN", null);
		mainIntent.addCategory("android.intent.category.LAUNCHER");
		PackageManager packageManager = this.context.getPackageManager();
		final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
		ContentValues[] valuesList = new ContentValues[apps.size()];
		int appsSize = apps.size();
		for (int i = 0; i < appsSize; i++) {
			ResolveInfo info = apps.get(i);
			ContentValues values = new ContentValues();
			values.put("package_name", info.activityInfo.packageName);
			values.put("class_name", info.activityInfo.name);
			CharSequence c = info.loadLabel(packageManager);
			// A null label becomes an empty string before formatting.
			values.put("title", AppUtils.formatTitle(c == null ? "" : c.toString()));
			// app_index is the position in the order queryIntentActivities returned. Example: the
			// third activity gets index 2.
			values.put("app_index", Integer.valueOf(i));
			values.put("item_type", Integer.valueOf(0));
			values.put("container", Integer.valueOf(-200));
			values.put("hide", Integer.valueOf(0));
			valuesList[i] = values;
		}
		// All rows go to the provider in one bulkInsert call.
		resolver.bulkInsert(LauncherFavorites.ITEMS_URI, valuesList);
		this.model.app.launcherProvider.resetAllAppId();
	}

    /**
     * Debug output: the task's fields and the size of the static items list, logged under the
     * model's tag.
     */
    public final void dumpState() {
        Log.d("Launcher.Model", "mLoaderTask.mContext=" + this.context);
        Log.d("Launcher.Model", "mLoaderTask.mWaitThread=" + this.waitThread);
        Log.d("Launcher.Model", "mLoaderTask.mIsLaunching=" + this.isLaunching);
        Log.d("Launcher.Model", "mLoaderTask.mStopped=" + this.stopped);
        Log.d("Launcher.Model", "mLoaderTask.mLoadAndBindStepFinished=" + this.loadAndBindStepFinished);
        Log.d("Launcher.Model", "mItems size=" + LauncherModel.items.size());
    }
}
