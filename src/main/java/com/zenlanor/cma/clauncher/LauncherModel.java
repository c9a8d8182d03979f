/*
 * Acts both as the shared store of launcher items and as the receiver of package broadcasts. One
 * static worker thread runs loader tasks, database writes and package updates in order, so the
 * static lists and maps are changed there one step at a time; bindings go to the main-thread
 * handler. The write helpers set an item's fields on the caller's thread, then post the provider
 * call and the in-memory map update to the worker, running them inline when already on it. The
 * callbacks are held weakly, and startLoader and reload do nothing until initialize has set a live
 * launcher. The loaded flags are set through the static mark helpers and cleared by
 * resetLoadedState and prepareAllAppsMigration.
 */
package com.zenlanor.cma.clauncher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The launcher's data: loads the desktop, the dock and the all-apps list from LauncherProvider on
 * a worker thread and hands them to the Callbacks on the main thread; keeps them and the database
 * up to date when packages are added, removed or changed; and writes item changes to the
 * database on the worker thread.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";

    /**
     * One thread shared by all models. It is started in the static block before the Handler below
     * takes its looper, because getLooper returns null for a thread that is not yet alive.
     */
    private static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        workerThread.start();
    }
    private static final Handler worker = new Handler(workerThread.getLooper());

    /** Desktop and dock items (shortcuts, folders, tools); loaded and changed on the worker. */
    static final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * Desktop and dock widgets; addItem puts a LauncherAppWidgetInfo here instead of in items.
     */
    static final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<LauncherAppWidgetInfo>();
    /** Desktop folders by id. */
    static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    /** Every desktop, dock and folder item by id. */
    static final HashMap<Long, ItemInfo> itemsIdMap = new HashMap<Long, ItemInfo>();
    /** Stored icons of loaded shortcuts, compared with the current icons after loading. */
    static final HashMap<Object, byte[]> dbIconCache = new HashMap<Object, byte[]>();

    /**
     * The defaults of 4x4 are replaced by the constructor with the stored grid. They are static,
     * so the most recently made model sets them for every caller.
     */
    static int cellCountX = 4;
    static int cellCountY = 4;

    /** Orders apps by title, then by activity. */
    public static final Comparator<AppInfo> appComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // Null titles compare as empty strings and so sort first. Equal titles fall back to
            // the component name, so two activities with the same label still keep a fixed order.
            int result = compareTitles(a.title == null ? "" : a.title.toString(),
                    b.title == null ? "" : b.title.toString());
            return result != 0 ? result : a.componentName.compareTo(b.componentName);
        }
    };

    /** Orders items of the all-apps list by app_index. */
    static final Comparator<ItemInfo> APP_INDEX_COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            // Explicit comparisons instead of subtraction avoid int overflow when the values are
            // far apart.
            return a.appIndex < b.appIndex ? -1 : (a.appIndex == b.appIndex ? 0 : 1);
        }
    };

    /** Orders items of the all-apps grid by rank. */
    static final Comparator<ItemInfo> RANK_COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return a.rank < b.rank ? -1 : (a.rank == b.rank ? 0 : 1);
        }
    };

    /** Orders items of a desktop folder by row, then column. */
    static final Comparator<ItemInfo> CELL_COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            // Rows come first: for example, (cellX 3, cellY 0) sorts before (cellX 0, cellY 1).
            if (a.cellY != b.cellY) {
                return a.cellY < b.cellY ? -1 : 1;
            }
            return a.cellX < b.cellX ? -1 : (a.cellX == b.cellX ? 0 : 1);
        }
    };

    final LauncherApplication app;
    final IconCache iconCache;
    /** The all-apps list. */
    public final DialogHelper allAppsList;
    /** Set when the drawer should sort its apps into category folders at its next layout. */
    boolean needsAutoFolder;

    /** Category folders need the loaded apps. */
    boolean canAutoFolder() {
        // An empty data list means no apps have been loaded, so there is nothing to put into
        // folders.
        return !allAppsList.data.isEmpty();
    }
    /** Main-thread handler for the binding. */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards callbacks and loaderTask between startLoader, reload, stopLoader and
     * resetLoadedState.
     */
    final Object lock = new Object();
    /**
     * Weak, so the model, which lives as long as the application, does not keep a finished
     * launcher alive; callers check both the reference and its target.
     */
    WeakReference<Callbacks> callbacks;
    LoaderTask loaderTask;
    boolean workspaceLoaded;
    boolean allAppsLoaded;
    /** Apps per all-apps batch; 0 binds them in one batch. */
    int allAppsBatchSize = 0;
    /** Pause between all-apps batches, ms. */
    int allAppsBatchSleep = 0;
    /** Binding of the all-apps list waits for the main thread instead of the loader. */
    boolean allAppsBindDeferred;
    /**
     * True until the first all-apps binding; prepareAllAppsMigration sets it back.
     */
    boolean allAppsFirstBind = true;
    int installedAppCount;

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
        this.allAppsList = new DialogHelper(iconCache);
        // grid[0] becomes cellCountX and grid[1] becomes cellCountY.
        int[] grid = WorkspaceGridPrefs.readGridSize(app);
        cellCountX = grid[0];
        cellCountY = grid[1];
    }

    /** Sets the launcher that gets the bindings. */
    public void initialize(Callbacks cb) {
        synchronized (lock) {
            callbacks = new WeakReference<Callbacks>(cb);
        }
    }

    /** Loads (or rebinds from memory) the desktop and the all-apps list on the worker thread. */
    public void startLoader(Context context, boolean isLaunching) {
        synchronized (lock) {
            // Without a live launcher there is nothing to bind to, so nothing is posted.
            if (callbacks != null && callbacks.get() != null) {
                LoaderTask oldTask = loaderTask;
                if (oldTask != null) {
                    // If the old task was loading for a launch, the replacement takes over that
                    // flag, so stopping the old task does not lose it.
                    if (oldTask.isLaunching()) {
                        isLaunching = true;
                    }
                    oldTask.stop();
                }
                loaderTask = new LoaderTask(this, app, isLaunching, false, false, false);
                // Posted after the old task was told to stop; the single worker runs the two one
                // after the other.
                worker.post(loaderTask);
            }
        }
    }

    /** Reads the all-apps list again from the database and binds it (after the drawer was reordered). */
    public void reload(Context context) {
        synchronized (lock) {
            if (callbacks != null && callbacks.get() != null) {
                // Not stored in loaderTask, so stopLoader does not stop this task.
                worker.post(new LoaderTask(this, app, false, true, true, false));
            }
        }
    }

    public void stopLoader() {
        synchronized (lock) {
            if (loaderTask != null) {
                loaderTask.stop();
            }
        }
    }

    /** The next start reads the database again. */
    public void resetLoadedState() {
        synchronized (lock) {
            // stopLoader takes lock again; Java monitors are reentrant, so this does not block.
            stopLoader();
            workspaceLoaded = false;
            allAppsLoaded = false;
        }
    }

    /**
     * These static setters take no lock, unlike stopLoader and resetLoadedState.
     */
    static void clearLoaderTask(LauncherModel m) {
        m.loaderTask = null;
    }

    static void markWorkspaceLoaded(LauncherModel m) {
        m.workspaceLoaded = true;
    }

    static void markAllAppsLoaded(LauncherModel m) {
        m.allAppsLoaded = true;
    }

    /** The first all-apps binding is done; later ones only bring changes. */
    static void onAllAppsBound(LauncherModel m) {
        m.allAppsFirstBind = false;
    }

    /** Changes of the list are collected from now on, not the loaded apps. */
    static void onAllAppsLoaded(LauncherModel m) {
        m.allAppsList.added.clear();
    }

    /** The all_app table is about to be rebuilt: the loaded list is void. */
    static void prepareAllAppsMigration(LauncherModel m) {
        m.allAppsLoaded = false;
        m.allAppsFirstBind = true;
    }

    /** The all_app table was rewritten (classify, restore): the next load reads it again. */
    public void notifyAppsChanged() {
        prepareAllAppsMigration(this);
    }

    static ArrayList<ItemInfo> getWorkspaceItems(LauncherModel m) {
        // Returns a copy, so later changes on the worker do not show up in the caller's list.
        return new ArrayList<ItemInfo>(items);
    }

    public static Handler getWorkerHandler() {
        return worker;
    }

    static void runOnWorkerThread(Runnable r) {
        // Runs inline when already on the worker, so a write made from inside a worker task takes
        // effect at once instead of after the current task.
        if (Looper.myLooper() == workerThread.getLooper()) {
            r.run();
        } else {
            worker.post(r);
        }
    }

    public static int getCellCountX() {
        return cellCountX;
    }

    public static int getCellCountY() {
        return cellCountY;
    }

    static int compareTitles(String a, String b) {
        // Uses the Collator of the default locale, so titles sort by the user's language rules
        // rather than by character codes.
        return Collator.getInstance().compare(a, b);
    }

    static ComponentName getComponentName(ResolveInfo info) {
        // Used as the label cache key; it comes from the resolved activity, which may differ from
        // the intent's component.
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Flags 0 request no extra data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The desktop folder with this id, made and registered if it is not known yet. */
    static FolderInfo findOrMakeFolder(HashMap<Long, FolderInfo> folderMap, long id) {
        // A missing id gets a new empty folder that is stored in the map, so later calls with the
        // same id return the same object.
        FolderInfo folderInfo = folderMap.get(id);
        if (folderInfo == null) {
            folderInfo = new WorkspaceFolderInfo();
            folderMap.put(id, folderInfo);
        }
        return folderInfo;
    }

    /** The all-apps folder with this id, made and registered if it is not known yet. */
    static FolderInfo findOrMakeAppsFolder(HashMap<Long, FolderInfo> folderMap, long id) {
        // Same as findOrMakeFolder, but a new folder is a UserFolderInfo.
        FolderInfo folderInfo = folderMap.get(id);
        if (folderInfo == null) {
            folderInfo = new UserFolderInfo();
            folderMap.put(id, folderInfo);
        }
        return folderInfo;
    }

    /** An app shortcut for the intent's activity: its icon and label, or the stored ones. */
    ShortcutInfo getShortcutInfo(PackageManager manager, Intent intent, Context context, Cursor c,
            int iconIndex, int titleIndex, HashMap<Object, CharSequence> labelCache) {
        ComponentName componentName = intent.getComponent();
        // Only an intent with an explicit component can be matched to an app; any other intent
        // gives null.
        if (componentName == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = 0;
        // The icon comes first from the cache for the resolved activity, then from the stored
        // blob, then from the default bitmap. The title comes from the label cache or the loaded
        // label, then the stored title, then the class name. For example, for an uninstalled app
        // resolveActivity returns null, so the stored icon and title are used.
        ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
        Bitmap icon = null;
        if (resolveInfo != null) {
            icon = iconCache.getIcon(componentName, resolveInfo, labelCache);
            ComponentName key = getComponentName(resolveInfo);
            // The cache avoids loading the same label again for other items of one load.
            if (labelCache != null && labelCache.containsKey(key)) {
                info.title = labelCache.get(key);
            } else {
                info.title = resolveInfo.activityInfo.loadLabel(manager);
                if (labelCache != null) {
                    labelCache.put(key, info.title);
                }
            }
        }
        if (icon == null && c != null) {
            icon = getIconFromCursor(c, iconIndex);
        }
        if (icon == null) {
            icon = iconCache.getDefaultBitmap();
        }
        info.icon = icon;
        if (info.title == null && c != null) {
            info.title = c.getString(titleIndex);
        }
        if (info.title == null) {
            info.title = componentName.getClassName();
        }
        return info;
    }

    /** A built-in app of the default layout (dial, mms, browser ...), kept under its code. */
    ShortcutInfo getShortcutInfoByCode(PackageManager manager, Intent intent,
            HashMap<Object, CharSequence> labelCache, String code) {
        // With no cursor there are no stored fallbacks, so an unresolved app gets the default icon
        // and its class name; null comes back only for an intent without a component.
        ShortcutInfo info = getShortcutInfo(manager, intent, app, null, -1, -1, labelCache);
        if (info == null) {
            // For an intent without a component, the code itself becomes the title.
            info = new ShortcutInfo();
            info.itemType = 0;
            info.icon = iconCache.getDefaultBitmap();
            info.title = code;
        }
        // The same code also serves as the type and the icon key.
        info.code = code;
        info.type = code;
        info.iconKey = code;
        return info;
    }

    /** A shortcut (itemType 1) with the stored title and the stored resource or bitmap icon. */
    ShortcutInfo getShortcutInfoFromCursor(Cursor c, Context context, int iconTypeIndex,
            int iconPackageIndex, int iconResourceIndex, int iconIndex, int titleIndex, Intent intent) {
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = 1;
        info.intent = intent;
        info.title = c.getString(titleIndex);
        Bitmap icon = null;
        // An iconType of 1 means a bitmap in the icon column; any other value names the icon by
        // package and resource.
        if (c.getInt(iconTypeIndex) == 1) {
            icon = getIconFromCursor(c, iconIndex);
            // customIcon is true only when the stored bitmap could be decoded.
            info.customIcon = icon != null;
        } else {
            String packageName = c.getString(iconPackageIndex);
            String resourceName = c.getString(iconResourceIndex);
            try {
                Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
                // Without a type or package argument, getIdentifier needs a full name such as
                // package:type/entry; 0 means not found.
                int id = resources.getIdentifier(resourceName, null, null);
                if (id != 0) {
                    icon = BitmapFactory.decodeResource(resources, id);
                }
            } catch (Exception e) {
                // Falls back to the stored bitmap
            }
            // Also covers a package that is not installed, whose lookup throws and leaves icon
            // null.
            if (icon == null) {
                icon = getIconFromCursor(c, iconIndex);
            }
        }
        if (icon == null) {
            icon = iconCache.getDefaultBitmap();
        }
        info.icon = icon;
        return info;
    }

    private static Bitmap getIconFromCursor(Cursor c, int iconIndex) {
        byte[] data = c.getBlob(iconIndex);
        // A null column, an empty blob (for which decodeByteArray returns null) or bad data all
        // give null, so callers fall through to their next source.
        if (data == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Remembers the stored icon of an app shortcut, to be compared by updateSavedIcon. */
    void queueIconToBeChecked(HashMap<Object, byte[]> cache, ShortcutInfo info, Cursor c, int iconIndex) {
        // Only app shortcuts without a custom icon are queued, because their icon comes from the
        // app and may change.
        if (info.itemType == 0 && !info.customIcon) {
            // Keyed by the ShortcutInfo object itself.
            cache.put(info, c.getBlob(iconIndex));
        }
    }

    /** Stores the shortcut's current icon when it differs from the stored one. */
    void updateSavedIcon(Context context, ShortcutInfo info, byte[] data) {
        // Compares bytes: after an app update with a new icon the bytes differ and the new icon is
        // stored, while equal bytes or a null current icon write nothing.
        byte[] current = ItemInfo.bitmapToBytes(info.icon);
        if (current != null && !Arrays.equals(current, data)) {
            ContentValues values = new ContentValues();
            values.put("icon", current);
            updateItemInDatabaseHelper(context, values, info);
        }
    }

    // Desktop database API: every write goes to the worker thread.

    /** Inserts the item at the given position and gives it its id. */
    static void addItem(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY, boolean notify) {
        // The fields are set on the caller's thread so the item is placed at once; only the insert
        // and the map updates wait for the worker.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        // Needs the provider to have set itself on the application. The id is taken now, so the
        // caller has it before the insert runs.
        item.id = app.launcherProvider.generateFavoriteId();
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        values.put("_id", item.id);
        final ContentResolver cr = context.getContentResolver();
        // With notify false the query is replaced, giving .../favorites?notify=false, so observers
        // are not told about this insert.
        final android.net.Uri uri = notify ? LauncherFavorites.CONTENT_URI
                : LauncherFavorites.CONTENT_URI.buildUpon().clearQuery().appendQueryParameter("notify", "false").build();
        final ItemInfo added = item;
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.insert(uri, values);
                itemsIdMap.put(added.id, added);
                if (added instanceof FolderInfo) {
                    folders.put(added.id, (FolderInfo) added);
                }
                // Items inside folders go only into itemsIdMap; desktop and dock items also go
                // into appWidgets or items.
                if (added.container == Workspace.CONTAINER_DESKTOP || added.container == Workspace.CONTAINER_HOTSEAT) {
                    if (added instanceof LauncherAppWidgetInfo) {
                        appWidgets.add((LauncherAppWidgetInfo) added);
                    } else {
                        items.add(added);
                    }
                }
            }
        });
    }

    /** Moves an item (to another folder, page or cell) and stores its new position. */
    static void moveItem(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screen);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Adds an item that has no row yet, moves one that has. */
    static void addOrMoveItem(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        // An item without a row is inserted without notifying observers.
        if (item.id == ItemInfo.NO_ID) {
            addItem(context, item, container, screen, cellX, cellY, false);
        } else {
            moveItem(context, item, container, screen, cellX, cellY);
        }
    }

    /** Stores every column of the item. */
    static void updateItem(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        updateItemInDatabaseHelper(context, values, item);
    }

    /** Stores a folder's title. */
    static void saveTitle(Context context, FolderInfo folder) {
        ContentValues values = new ContentValues();
        // A null label is stored as NULL.
        values.put("title", folder.label == null ? null : folder.label.toString());
        updateItemInDatabaseHelper(context, values, folder);
    }

    private static void updateItemInDatabaseHelper(Context context, final ContentValues values, final ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        // Built on the caller's thread from the item's current id.
        final android.net.Uri uri = LauncherFavorites.getContentUri(item.id);
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.update(uri, values, null, null);
                ItemInfo known = itemsIdMap.get(item.id);
                // A mismatch is only logged; the row has already been updated.
                if (known != null && known != item) {
                    Log.w(TAG, "item info does not match the loaded one: " + item + " / " + known);
                }
                // Keeps items in line with the container: an item moved onto the desktop or dock
                // is added once, an item moved into a folder is removed, and widgets are never
                // added.
                if (item.container == Workspace.CONTAINER_DESKTOP || item.container == Workspace.CONTAINER_HOTSEAT) {
                    if (!items.contains(item) && !(item instanceof LauncherAppWidgetInfo)) {
                        items.add(item);
                    }
                } else {
                    items.remove(item);
                }
            }
        });
    }

    /** Deletes an item; a folder goes with its contents. */
    static void deleteItem(Context context, final ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                cr.delete(LauncherFavorites.getContentUri(item.id), null, null);
                if (item instanceof FolderInfo) {
                    // A folder's children are the rows whose container is the folder's id, and
                    // they are deleted in one statement.
                    cr.delete(LauncherFavorites.CONTENT_URI, "container=?",
                            new String[] { String.valueOf(item.id) });
                    folders.remove(item.id);
                    // Loops over a copy, because itemsIdMap is changed inside the loop.
                    for (ItemInfo child : new ArrayList<ItemInfo>(itemsIdMap.values())) {
                        if (child.container == item.id) {
                            itemsIdMap.remove(child.id);
                        }
                    }
                }
                // Removing from all three collections does nothing where the item is not present.
                itemsIdMap.remove(item.id);
                items.remove(item);
                appWidgets.remove(item);
            }
        });
    }

    // Package changes

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The package name is the scheme-specific part of the package: URI; without one the
            // broadcast is ignored.
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (packageName == null || packageName.length() == 0) {
                return;
            }
            // An app upgrade sends REMOVED and then ADDED, both with EXTRA_REPLACING true. The
            // REMOVED is ignored and the ADDED becomes an update, so shortcuts are not deleted
            // during the upgrade; CHANGED is always an update.
            int op = PackageUpdatedTask.OP_NONE;
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = PackageUpdatedTask.OP_UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    op = PackageUpdatedTask.OP_REMOVE;
                }
            } else if (!replacing) {
                op = PackageUpdatedTask.OP_ADD;
            } else {
                op = PackageUpdatedTask.OP_UPDATE;
            }
            if (op != PackageUpdatedTask.OP_NONE) {
                // Posted to the worker, so it runs after any loader task already queued there.
                worker.post(new PackageUpdatedTask(this, op, new String[] { packageName }));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            // Apps on external storage arriving or leaving are listed in
            // EXTRA_CHANGED_PACKAGE_LIST; a missing list does nothing.
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                worker.post(new PackageUpdatedTask(this, PackageUpdatedTask.OP_ADD, packages));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                worker.post(new PackageUpdatedTask(this, PackageUpdatedTask.OP_UNAVAILABLE, packages));
            }
        }
    }
}
