/*
 * Runs the home screen activity. onCreate builds the drag layer and its single drag controller,
 * gives the shared LauncherModel this launcher and starts loading; the model then fills the pages,
 * dock and drawer through the binding callbacks from startBinding to finishBindingItems. Taps,
 * long presses, keys and the two menus lead to helpers that find a free cell on the current page,
 * store the item with LauncherModel.addItem and place its view with Workspace.addInScreen. Theme
 * broadcasts and theme intents go to LauncherReceiver, and the apply methods here start the theme
 * tasks. The static instance and sFolders are shared with other classes.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.menu.LauncherMenu;
import com.zenlanor.cma.clauncher.menu.MenuActions;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerAnimator;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerWorkspace;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutMenu;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutMenuActions;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.resource.ApkThemeResource;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.ExternalThemeResource;
import com.zenlanor.cma.resource.ThemeApplyTask;
import com.zenlanor.cma.resource.ThemeCallback;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.statistics.StatEvent;
import com.zenlanor.cma.statistics.StatisticsService;
import com.zenlanor.cma.switchs.SwitchService;
import com.zenlanor.elegant.theme.ThemeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The home screen: desktop pages, dock and page indicator.
 */
public class Launcher extends LauncherBaseActivity implements View.OnClickListener, View.OnLongClickListener, Callbacks {
    /**
     * Set to the newest launcher in onCreate and cleared in onDestroy only while it still points
     * to that launcher, so getInstance returns null before creation or after destruction.
     */
    private static Launcher instance;
    /** Number of desktop pages. */
    public static int screenCount = 5;
    static final ArrayList<String> dumpLogs = new ArrayList<String>();
    /** Moves between the pages and the screen manager; made when the menu first opens the manager. */
    ScreenManagerAnimator mScreenManagerController;
    /** The "add to desktop" menu, made when the launcher menu's add item first opens it. */
    ShortcutMenu mShortcutMenu;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the widget pick, widget
     * configure, shortcut pick and shortcut create steps apart by them.
     */
    static final int REQUEST_PICK_APPWIDGET = 9;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_CREATE_SHORTCUT = 1;
    /** The widget id allocated for the widget being picked, until it is placed or freed. */
    int mPendingAppWidgetId = -1;

    /** The menu's folder, widget and shortcut items. */
    final ShortcutMenuActions mShortcutMenuActions = new ShortcutMenuActions() {
        /** A new empty folder in the first free cell of the current page. */
        public void addFolder() {
            // findFirstVacantCell writes the free cell's x and y into the array and returns false
            // on a full page; a full page gets only the no-space toast and no folder.
            int[] cell = new int[2];
            CellLayout page = getWorkspaceView().getCurrentDropLayout();
            if (!page.findFirstVacantCell(cell)) {
                showNoSpaceMessage();
                return;
            }
            // With a null type key the folder starts empty; createFolderIcon stores it and shows
            // its icon.
            createFolderIcon(page, Workspace.CONTAINER_DESKTOP, getCurrentWorkspaceScreen(), cell[0], cell[1],
                    getString(R.string.folder_name), null);
        }

        /** The system widget picker, for a widget id of the launcher's host. */
        public void addSystemWidget() {
            // The id is allocated before the picker opens and kept in mPendingAppWidgetId, so
            // onActivityResult can still free it when the picker returns no data or is cancelled.
            mPendingAppWidgetId = getAppWidgetHost().allocateAppWidgetId();
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAppWidgetId), REQUEST_PICK_APPWIDGET);
        }

        /** The system list of apps that make shortcuts (ACTION_CREATE_SHORTCUT). */
        public void addSystemShortcut() {
            // ACTION_PICK_ACTIVITY lists the activities that answer ACTION_CREATE_SHORTCUT; the
            // chosen one comes back as REQUEST_PICK_SHORTCUT and is then started to create the
            // shortcut itself.
            startActivityForResult(new Intent(Intent.ACTION_PICK_ACTIVITY)
                    .putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT))
                    .putExtra(Intent.EXTRA_TITLE, getString(R.string.add_system_shortcut)), REQUEST_PICK_SHORTCUT);
        }
    };

    /** The hidden-apps page stored a choice: the open drawer shows the apps left visible. */
    final PrivacyListener mPrivacyListener = new PrivacyListener() {
        public void onAppsChanged(ArrayList<AppInfo> locked, ArrayList<AppInfo> unlocked) {
            // Only an open drawer is refreshed here; a closed one takes the visible items the next
            // time showAllApps opens it.
            if (isAppsCustomizeShowing()) {
                getAppsCustomizeContent().setItems(ItemCache.getVisibleItems());
            }
        }

        public void onUpdate() {
        }

        public void onClose() {
        }

        public void onAppSelected(AppInfo selectedInfo) {
        }
    };

    /** The screen and theme broadcasts (LauncherReceiver); the store's theme intents come through onNewIntent. */
    LauncherReceiver mLauncherReceiver;
    /** The slide-in menu, made on the first menu key. */
    LauncherMenu mLauncherMenu;

    /** What the launcher menu's items do. */
    final MenuActions mMenuActions = new MenuActions() {
        /** Closes the launcher menu and opens the "add to desktop" menu (ShortcutMenu). */
        public void addItem() {
            // The launcher menu is hidden before the shortcut menu shows, so the two menus do not
            // overlap.
            mLauncherMenu.hideWithDefault();
            showShortcutMenu();
        }

        /** Opens the screen manager over the pages. */
        public void openScreenManagement() {
            showScreenManager();
        }

        public void openDesktopSettings() {
            // Every menu item starts through launchIntent, so a missing activity ends in the
            // not-found toast instead of an exception.
            launchIntent(new Intent().setClassName(Launcher.this, "com.zenlanor.cma.clauncher.DesktopSettings"), null);
        }

        public void openWallpaper() {
            launchIntent(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                    getString(R.string.menu_wallpaper_chooser)), null);
        }

        public void openThemes() {
            launchIntent(new Intent(Launcher.this, ThemeActivity.class), null);
        }

        public void openPhoneSettings() {
            // Targets the platform Settings app by package and class name; a device without that
            // component gets the not-found toast.
            launchIntent(new Intent().setClassName("com.android.settings", "com.android.settings.Settings"), null);
        }
    };

    /** Set by the menu before it starts another screen. */
    public boolean menuActionPending;
    /** The free cell of the current desktop page that canAddShortcut found. */
    private final int[] mShortcutCell = new int[2];
    /** The hidden-apps view, when the layout has one (null otherwise). */
    PrivacyView mPrivacyView;
    /** The all-apps drawer (R.id.apps_customize_pane), hidden until opened; set once onCreate is done. */
    public AppsCustomizeHost mAppsCustomizeHost;
    /** Size of the drag layer when last laid out; 0 until then, and the drawer uses the screen size. */
    int lastWidth;
    int lastHeight;
    /**
     * Set while an item is being put into a folder icon (FolderIcon.animateItemIntoFolder);
     * onDropComplete clears it and lays the pages out again, as FolderIconItemTask does after
     * an animated drop.
     */
    boolean dropPending;
    /** Set when a folder starts a recommendation page, cleared when it starts any other app. */
    boolean mHasWallpaperChange;
    /** Blurred background of drawer folders in the extended folder layout (FolderExtend). */
    Bitmap folderBackground;
    /** False from screen off until the user unlocks (LauncherReceiver). */
    boolean mUserPresent = true;
    /** Set when the screen went off (ScreenOffTask); unlocking clears it. */
    boolean mWorkspaceNeedsRefresh;
    /** Set before a theme is applied, so the wallpaper it sets is not taken for one the user chose. */
    boolean mThemeChangePending;
    /** The item about to be added; its container stays -1 while none is pending. */
    ItemInfo mPendingAddInfo = new ItemInfo();
    /** The launcher's model: onCreate gives it this launcher (initialize) and starts it (startLoader). */
    LauncherModel mModel;
    /** Set from startBinding until finishBindingItems. */
    boolean mWorkspaceLoading = true;
    /** Runs once binding is finished (set by work that came while the desktop was loading). */
    Runnable mPendingRunnable;
    /** The desktop folders by id. */
    static final HashMap<Long, FolderInfo> sFolders = new HashMap<Long, FolderInfo>();
    /** The apps of the all-apps list, by title, for the drawer. */
    final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    /**
     * Created lazily by getAppWidgetHost; read it only through that method.
     */
    private LauncherAppWidgetHost mAppWidgetHost;
    /** The add page (AddCellLayout) shows its plus button while this is set. */
    static boolean showAddCell;
    /** Set while the shortcut menu is open; a tap on the add page then adds a page. */
    static boolean shortcutMenuActive;
    /** Set when a long click started; the workspace clears it. */
    boolean mLongClickFired;
    /**
     * Cached by getWorkspaceView; read it through that method, which fills it on first use.
     */
    Workspace mWorkspace;
    /** Root view of the launcher; set up with mDragController when the content view is set. */
    DragLayer mDragLayer;
    /**
     * Made in onCreate. The drag layer, workspace, drop target bar, screen manager and drawer all
     * work through this one controller.
     */
    DragController mDragController;

    public static Launcher getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the rest of setup, so code reached from the steps below can already find the
        // launcher through getInstance.
        instance = this;
        LauncherApplication.initialize();
        // The content view must be set before the lookups below, because findViewById returns null
        // until then.
        setContentView(R.layout.launcher);
        mDragController = new DragController(this);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        // The drag layer, the workspace as drop target, the drop target bar and the dock are all
        // wired to the same controller, which must exist first.
        mDragLayer.setup(this, mDragController);
        mDragController.addDropTarget(getWorkspaceView());
        ((DropTargetBar) findViewById(R.id.drop_target_bar)).attachToLauncher(this, mDragController);
        ((Hotseat) findViewById(R.id.hotseat)).setLauncher(this);
        LauncherModel model = getModel();
        // initialize gives the model this launcher before startLoader runs, so the loader's
        // binding callbacks have a target.
        model.initialize(this);
        model.startLoader(this, true);
        // Called for its side effect: it registers the broadcast receiver once, and onDestroy
        // unregisters it.
        getLauncherReceiver();
        SwitchService.getInstance().fetchConfig();
        showWhatsnews();
        StatisticsService.startDefaultTask(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another launcher may already have been created before this one is destroyed; only a
        // reference to this instance is cleared, so the newer one stays reachable.
        if (instance == this) {
            instance = null;
        }
        // Unregistered only when it was registered, because unregistering a receiver that was
        // never registered throws.
        if (mLauncherReceiver != null) {
            unregisterReceiver(mLauncherReceiver);
        }
    }

    /** Going to the background hands the statistics event counts to the statistics service. */
    @Override
    protected void onStop() {
        super.onStop();
        StatEvent.report(getApplication());
    }

    /** A tap on a desktop or dock icon opens what it stands for. */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Tags are tested in order: the all-apps item first, then the settings shortcut before any
        // other shortcut, then folder icons. A view that matches none does nothing.
        if (ConfigStore.isAllAppItem(tag)) {
            showAllApps();
        } else if (tag instanceof ShortcutInfo && "setting".equals(((ShortcutInfo) tag).iconKey)) {
            // As a folder does for it (Folder.onClick).
            openSettingsShortcut();
        } else if (tag instanceof ShortcutInfo) {
            launchIntent(((ShortcutInfo) tag).intent, tag);
        } else if (v instanceof FolderIcon) {
            showFolderIcon((FolderIcon) v);
        }
    }

    /** Starts the intent as a new task; an intent that resolves to nothing shows a message. */
    public boolean launchIntent(Intent intent, Object tag) {
        if (intent == null) {
            return false;
        }
        // The flag is set on the caller's own intent object, so an intent that is reused keeps it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // The user sees a toast and the caller gets false; the log names both the intent and
            // its tag.
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher", "Unable to launch " + intent + " for " + tag, e);
            return false;
        }
    }

    /**
     * The welcome pages, on the first start and after an upgrade: the version that ran last differs from
     * this one. It becomes the last version (AppConfig.getLastVersion) the pages compare against.
     */
    void showWhatsnews() {
        AppPreferences preferences = AppPreferences.getInstance();
        String version = DeviceUtils.getAppVersionName(this);
        // A first start has no stored version, which never equals the running version name, so the
        // welcome pages show then too.
        if (!version.equals(preferences.getNowVersion())) {
            // Example: a stored now-version A and a running version B give setVersions(A, B),
            // which makes B the now-version, and the welcome screen opens. The next start finds B
            // equal to B and skips it.
            preferences.setVersions(preferences.getNowVersion(), version);
            startActivity(new Intent(this, com.zenlanor.cma.welcomeActivity.Whatsnews.class));
        }
    }

    /** The search bar widget's search: the global search, as the launcher has no searchable of its own. */
    @Override
    public boolean onSearchRequested() {
        // The last argument asks for the global search, so no local search dialog is involved and
        // the request reports itself handled.
        startSearch(null, false, null, true);
        return true;
    }

    /** The Ask search widget's starts: as launchIntent. */
    public boolean startActivitySafely(Intent intent, Object tag) {
        return launchIntent(intent, tag);
    }

    /** Gives a tool widget's title the theme's label colour, as TextColorRunnable does for widget hosts. */
    public void setupTitle(TextView title, boolean flag) {
        int color = ThemeManager.getCurrentTheme().getIconFontColor();
        title.setTextColor(color != -1 ? color : Color.WHITE);
    }

    public void setupSearchView(TextView view, boolean flag) {
        setupTitle(view, flag);
    }

    /** The menu's screen management: the 3x3 page thumbnails over the pages (screen_manager in the drag layer). */
    void showScreenManager() {
        // The screen manager view, its drop target registration and its animator are made on first
        // use and then reused; later calls only enter the screen manager.
        if (mScreenManagerController == null) {
            ScreenManagerWorkspace manager =
                    (ScreenManagerWorkspace) getLayoutInflater()
                            .inflate(R.layout.screen_manager, mDragLayer, false);
            mDragLayer.addView(manager);
            manager.attach(mDragController, getWorkspaceView());
            mDragController.addDropTarget(manager);
            mScreenManagerController = new ScreenManagerAnimator(
                    (Hotseat) findViewById(R.id.hotseat), getWorkspaceView(),
                    (ScreenNumView) findViewById(R.id.screen_indicator), manager, this, mDragLayer);
        }
        mScreenManagerController.enterScreenManager();
    }

    /** Opens the "add to desktop" menu over the dock; its items add to the current page. */
    void showShortcutMenu() {
        if (mShortcutMenu == null) {
            // The menu is made once and reused. shortcutMenuActive is set before show and cleared
            // in hideShortcutMenu, which is how this class closes the menu.
            mShortcutMenu = new ShortcutMenu(this, mShortcutMenuActions);
        }
        shortcutMenuActive = true;
        mShortcutMenu.show(true);
    }

    /** Closes the "add to desktop" menu; false when it was not open. */
    boolean hideShortcutMenu() {
        // Back uses the false result to go on to its next step.
        if (mShortcutMenu == null || !mShortcutMenu.isShowing()) {
            return false;
        }
        shortcutMenuActive = false;
        mShortcutMenu.hide();
        return true;
    }

    /**
     * A picked widget goes to its configuration screen when it has one, then onto the current page;
     * a cancelled one frees its id. A picked shortcut maker is started, and the shortcut it returns
     * is put on the current page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) {
            // A result without data, such as a cancelled picker, falls back to the id allocated in
            // addSystemWidget or kept for the configure step.
            int appWidgetId = data == null ? mPendingAppWidgetId
                    : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAppWidgetId);
            // Cleared right away; the configure branch below sets it again, so at most one widget
            // id is pending at a time.
            mPendingAppWidgetId = -1;
            AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            // A cancel, or an id with no bound provider, frees the allocated id so the widget host
            // does not keep it.
            if (resultCode != RESULT_OK || provider == null) {
                getAppWidgetHost().deleteAppWidgetId(appWidgetId);
            } else if (requestCode == REQUEST_PICK_APPWIDGET && provider.configure != null) {
                mPendingAppWidgetId = appWidgetId;
                startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(provider.configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), REQUEST_CREATE_APPWIDGET);
            } else {
                completeAddAppWidget(appWidgetId, provider);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_SHORTCUT && data != null) {
            // The picker's result data is the chosen shortcut maker's intent, started as-is to get
            // the shortcut it creates.
            startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_SHORTCUT && data != null) {
            completeAddShortcut(data);
        }
    }

    /** Puts the bound widget in the first free area of its size on the current page and stores it. */
    void completeAddAppWidget(int appWidgetId, AppWidgetProviderInfo provider) {
        CellLayout page = getWorkspaceView().getCurrentDropLayout();
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(appWidgetId);
        // Each span rounds the provider's minimum size up to whole cells, with at least 1 and at
        // most the page's cell count; Math.max(1, ...) guards against a zero cell size. Example:
        // minWidth 250 and cell width 100 give (250 + 99) / 100 = 3 columns, which stays 3 on a
        // 4-column page.
        info.spanX = Math.min(page.getCountX(), Math.max(1, (provider.minWidth + page.getCellWidth() - 1) / Math.max(1, page.getCellWidth())));
        info.spanY = Math.min(page.getCountY(), Math.max(1, (provider.minHeight + page.getCellHeight() - 1) / Math.max(1, page.getCellHeight())));
        int[] cell = new int[2];
        // When no area of that size is free, the bound id is deleted before the toast, so the host
        // keeps no unused id.
        if (!page.findCellForSpan(cell, info.spanX, info.spanY)) {
            getAppWidgetHost().deleteAppWidgetId(appWidgetId);
            showNoSpaceMessage();
            return;
        }
        // The row is stored first; bindAppWidget then builds the host view from the same info and
        // places it at the stored cell.
        LauncherModel.addItem(this, info, Workspace.CONTAINER_DESKTOP, getCurrentWorkspaceScreen(), cell[0], cell[1], false);
        bindAppWidget(info);
    }

    /** Puts the shortcut a shortcut maker returned (name, intent, icon) in the first free cell of the current page and stores it. */
    void completeAddShortcut(Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        int[] cell = new int[2];
        // A result with no target intent is dropped silently, before any free cell is looked up.
        if (intent == null) {
            return;
        }
        if (!getWorkspaceView().getCurrentDropLayout().findFirstVacantCell(cell)) {
            showNoSpaceMessage();
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = 1;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.intent = intent;
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent.ShortcutIconResource res = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // A bitmap extra wins. Only without one is the icon resource of the maker's package
        // decoded, and a failure there is logged and leaves icon null.
        if (icon == null && res != null) {
            try {
                Resources resources = getPackageManager().getResourcesForApplication(res.packageName);
                icon = BitmapFactory.decodeResource(resources, resources.getIdentifier(res.resourceName, null, null));
            } catch (Exception e) {
                Log.w("Launcher", "shortcut icon " + res.resourceName, e);
            }
        }
        // customIcon records whether the maker supplied an icon; without one, the icon cache's
        // default bitmap is shown.
        info.customIcon = icon != null;
        info.icon = icon != null ? icon : getIconCache().getDefaultBitmap();
        int screen = getCurrentWorkspaceScreen();
        // The screen is read once, so the stored row and the placed view name the same page.
        LauncherModel.addItem(this, info, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], false);
        getWorkspaceView().addInScreen(inflateShortcutView(getWorkspaceView(), info), Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], 1, 1);
    }

    /**
     * The menu's tool widget items: the widget of the class (a BaseWidgetInfo) goes in the first
     * free area of its size on the current page and is stored.
     */
    public void startCmaActivity(String className, View view) {
        BaseWidgetInfo info;
        try {
            // Any failure is logged and nothing is added. This covers a missing class, no
            // no-argument constructor, and a class that is not a BaseWidgetInfo (the cast fails).
            info = (BaseWidgetInfo) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("Launcher", "tool widget " + className, e);
            return;
        }
        int[] cell = new int[2];
        // The free area is sized from the widget's own spans; for example, a 2x2 widget needs a
        // free 2x2 block on the current page.
        if (!getWorkspaceView().getCurrentDropLayout().findCellForSpan(cell, info.getSpanX(), info.getSpanY())) {
            showNoSpaceMessage();
            return;
        }
        // Inflated first: a widget whose view cannot be inflated leaves no row behind.
        View widget = inflateToolWidget(getWorkspaceView(), info);
        int screen = getCurrentWorkspaceScreen();
        LauncherModel.addItem(this, info, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], false);
        getWorkspaceView().addInScreen(widget, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], info.getSpanX(), info.getSpanY());
    }

    /** The menu's other items (the beauty center) start their activity. */
    public void startActivityFromView(ComponentName component, View view) {
        // The view's tag is used only in launchIntent's failure log.
        launchIntent(new Intent(Intent.ACTION_MAIN).setComponent(component), view.getTag());
    }

    /** The view of a tool widget: the root of its layout (getLayoutId), tagged with it. */
    View inflateToolWidget(ViewGroup parent, BaseWidgetInfo info) {
        // Inflated with attachToRoot false, so the view gets the parent's layout params but is
        // added later by addInScreen.
        View view = getLayoutInflater().inflate(info.getLayoutId(), parent, false);
        view.setTag(info);
        // The tag is set first, so it is already on the view when initView or initViews runs.
        if (view instanceof ShortcutIconView) {
            ((ShortcutIconView) view).initView();
        } else if (view instanceof LuckyWidgetHost) {
            ((LuckyWidgetHost) view).initViews();
        }
        return view;
    }

    LauncherReceiver getLauncherReceiver() {
        if (mLauncherReceiver == null) {
            // Made and registered at most once; later calls return the same receiver.
            mLauncherReceiver = new LauncherReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            // Besides the screen and wallpaper actions, the receiver takes these theme actions;
            // onNewIntent forwards the same actions when they arrive as activity intents.
            filter.addAction("com.zenlanor.clauncher.theme.applytheme");
            filter.addAction("com.zenlanor.clauncher.theme.defaulttheme");
            filter.addAction("com.zenlanor.clauncher.theme.applyiconmat");
            filter.addAction("cyou.cma.clauncher.theme.apply.active");
            // RECEIVER_EXPORTED lets broadcasts from other apps, not just this one, reach the
            // receiver.
            registerReceiver(mLauncherReceiver, filter, Context.RECEIVER_EXPORTED);
        }
        return mLauncherReceiver;
    }

    /** Applies a theme package file (.amr) the store sent; a missing or broken file ends in the failure toast. */
    void applyThemePackage(String themePackage, String themeId) {
        ExternalThemeResource source = new ExternalThemeResource();
        source.setFilePath(themePackage);
        // The resource serves as both the task's source and its only callback.
        new ItemApplyTask(this, (LauncherApplication) getApplication(), source, themePackage)
                .execute((Object[]) new ThemeCallback[] { source });
    }

    /** Applies the theme an installed theme APK serves through its content provider. */
    void applyActiveTheme(String packageName, String fileName) {
        ApkThemeResource source = new ApkThemeResource();
        source.setPackageAndName(packageName, fileName);
        new ItemApplyTask(this, (LauncherApplication) getApplication(), source, packageName)
                .execute((Object[]) new ThemeCallback[] { source });
    }

    /** Puts the named drawables of this package behind (mat) and around (mask) every app icon. */
    void applyIconMat(String iconMat, String iconMask, String iconCover, String iconBoolean) {
        new IconThemeApplyTask(this, (LauncherApplication) getApplication(), iconMat, iconBoolean, iconMat,
                iconMask).execute((Object[]) new ThemeCallback[0]);
    }

    /** Goes back to the launcher's own look: no theme, the default icon templates, and the default wallpaper when the theme set one. */
    void applyDefaultTheme() {
        boolean themeWallpaper = ThemeManager.getCurrentTheme().hasWallpaper();
        // hasWallpaper was read above while the old theme was still current. Clearing the theme
        // preferences before reloadCurrentTheme means the reload finds no theme.
        getSharedPreferences("spf_theme", MODE_MULTI_PROCESS).edit().clear().commit();
        ThemeManager.reloadCurrentTheme((LauncherApplication) getApplication());
        if (themeWallpaper) {
            try {
                // Only a wallpaper that the theme set is cleared back to the system default; a
                // wallpaper the user set under no theme stays.
                WallpaperManager.getInstance(this).clear();
            } catch (IOException e) {
                Log.e("Launcher", "default wallpaper", e);
            }
        }
        new IconThemeApplyTask(this, (LauncherApplication) getApplication(), null, null, null, null)
                .execute((Object[]) new ThemeCallback[0]);
    }

    /** Worker thread of a theme task: a theme that applied sets its wallpaper, one that failed shows the failure toast. */
    void onThemeApplied(ThemeApplyTask task,
            AppsUpdateInfo update, String themePackage) {
        // A result reported as failed posts the toast back through the task. A successful one with
        // a resource applies the wallpaper and walks the views. A null result does neither.
        if (update.result != null && !update.result.success) {
            task.post(new ApplyFailToastTask(this));
        } else if (update.result != null && update.resource != null) {
            update.resource.applyWallpaper(this);
            // The walk starts at the drag layer, the launcher's root view, so tool widgets
            // anywhere under it are reached.
            loadWidgetIcons(mDragLayer, task, update);
        }
    }

    /** The tool widgets on the pages (ShortcutIconView) load their icons from the new theme and post them back. */
    private void loadWidgetIcons(View view, ThemeApplyTask task,
            AppsUpdateInfo update) {
        // The children of a ShortcutIconView are not searched; the recursion goes only into other
        // ViewGroups.
        if (view instanceof ShortcutIconView) {
            ((ShortcutIconView) view).onThemeLoaded(task, update);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                loadWidgetIcons(group.getChildAt(i), task, update);
            }
        }
    }

    void beginThemeApply() {
        mThemeChangePending = true;
    }

    void endThemeApply() {
        mThemeChangePending = false;
    }

    /** Gives every icon on the pages and the dock its icon and label colour from the current theme. */
    void updateThemeViews() {
        updateThemeViews(mDragLayer);
    }

    private void updateThemeViews(View view) {
        // Only BubbleTextViews tagged with a ShortcutInfo are refreshed; every other ViewGroup is
        // searched for them, and other views are left alone.
        if (view instanceof BubbleTextView && view.getTag() instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) view.getTag();
            // The old bitmap is dropped before applyItemInfo sets the view up again with the icon
            // cache.
            info.icon = null;
            ((BubbleTextView) view).applyItemInfo(info, getIconCache());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateThemeViews(group.getChildAt(i));
            }
        }
    }

    /** The user set a wallpaper while no theme is applied: the labels take their colour again. */
    void onUserWallpaperChanged() {
        updateThemeViews();
    }

    /** The screen went off: the pages are laid out again when it comes back on. */
    void scheduleWorkspaceRefresh() {
    }

    /** The screen came on after it was off: the pages are laid out again. */
    void notifyWorkspaceChanged() {
        // Runs only after a screen-off marked the pages; otherwise screen-on does nothing here.
        // The model is not reloaded, only laid out.
        if (mWorkspaceNeedsRefresh) {
            refreshWorkspace(true, false);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Dialog ids 3 and 5 both get the same theme-applying progress dialog. It cannot be
        // cancelled, so back does not dismiss it.
        if (id == 3 || id == 5) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.theme_applying));
            dialog.setCancelable(false);
            return dialog;
        }
        return super.onCreateDialog(id, args);
    }

    /** The menu key opens the launcher menu (the drawer's own menu when the drawer shows), or closes it. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the drawer shows, the menu key goes to the drawer's bottom menu and the launcher
        // menu is not touched.
        if (keyCode == KeyEvent.KEYCODE_MENU && isAppsCustomizeShowing()) {
            mAppsCustomizeHost.getBottomMenu().toggle();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The launcher menu is made on the first menu key and reused; each later press toggles
            // it.
            if (mLauncherMenu == null) {
                mLauncherMenu = new LauncherMenu(this, mMenuActions);
            }
            if (mLauncherMenu.isVisible()) {
                mLauncherMenu.hideWithDefault();
            } else {
                mLauncherMenu.show();
            }
            return true;
        }
        // Keys other than menu get the activity's default handling.
        return super.onKeyUp(keyCode, event);
    }

    /** The menu is shown: an open folder closes. */
    public void onMenuShow() {
        hideAllPanels();
    }

    public void onMenuHide() {
    }

    /** The menu's folders item: its views fade out and the app picker for a new folder opens. */
    public void showFolderPicker(View[] fadeViews) {
        // Each view fades over 200 ms and is then set GONE. The picker opens at once, without
        // waiting for the fade.
        for (View view : fadeViews) {
            fadeOutView(view, 200);
        }
        pickFolderApps(false);
    }

    /** The app picker for a new folder; its OK makes a drawer folder or a desktop folder of the picked apps. */
    private void pickFolderApps(final boolean inDrawer) {
        // The inDrawer flag decides at OK time where the folder goes: the drawer's
        // createFolderFromApps or createFolderWith on the desktop.
        CreateFolderDialog picker = new CreateFolderDialog(this, new NamedItem() {
            public String getName() {
                return getString(R.string.folder_picker_count);
            }

            public void onPicked(AppInfo[] apps) {
                if (inDrawer) {
                    getAppsCustomizeContent().createFolderFromApps(apps, null);
                } else {
                    createFolderWith(apps);
                }
            }
        });
        // A folder holds two apps at least; -1: up to all apps.
        picker.minCount = 2;
        picker.maxCount = -1;
        picker.show();
    }

    /** The folder picker's OK: a new folder in the first free cell of the current page holds the picked apps. */
    void createFolderWith(AppInfo[] apps) {
        Workspace workspace = getWorkspaceView();
        CellLayout layout = workspace.getCurrentDropLayout();
        int[] cell = new int[2];
        // A full page shows the toast and makes no folder, so no empty folder row is stored.
        if (!layout.findFirstVacantCell(cell)) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return;
        }
        // The folder's screen is the workspace's current page, the same page whose layout supplied
        // the free cell.
        FolderIcon icon = createFolderIcon(layout, Workspace.CONTAINER_DESKTOP, workspace.getCurrentPage(), cell[0], cell[1],
                getString(R.string.folder_name), null);
        for (AppInfo app : apps) {
            // A slot stays null for a picked name that matches no app.
            if (app != null) {
                // A new row in the folder: the copy keeps the drawer app's id until then.
                ShortcutInfo shortcut = app.makeShortcut();
                shortcut.id = ItemInfo.NO_ID;
                icon.addItem(shortcut);
            }
        }
    }

    /** Reads the wallpaper on the worker thread; the menu's wallpaper listener then sets its background. */
    public void loadMenuBackground() {
        // Only posts the task; the wallpaper is read on the model's worker thread, not on the UI
        // thread.
        LauncherModel.getWorkerHandler().post(new WallpaperRefreshTask(this));
    }

    /** Opens the drawer over the home pages with the apps the loader put in ItemCache. */
    void showAllApps() {
        // Does nothing before onPostCreate has found the drawer, or when the drawer is already
        // open.
        if (mAppsCustomizeHost == null || isAppsCustomizeShowing()) {
            return;
        }
        // An open folder is closed first, then the pages are hidden and the drawer is shown. The
        // visible items are set again on each opening.
        hideAllPanels();
        getWorkspaceView().setVisibility(View.GONE);
        mAppsCustomizeHost.setVisibility(View.VISIBLE);
        mAppsCustomizeHost.pagedView.setItems(ItemCache.getVisibleItems());
        mAppsCustomizeHost.showBottomView();
    }

    /** The HOME intent (the user comes back from an app) shows the home pages at the home page. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ACTION_MAIN brings back the pages and snaps to the default screen. Theme actions sent as
        // activity intents go to the same receiver as the broadcasts, and any other action is
        // ignored.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            showWorkspace();
            getWorkspaceView().snapToPage(getWorkspaceView().getDefaultScreen());
        } else if (intent.getAction() != null && intent.getAction().contains(".theme.")) {
            getLauncherReceiver().onReceive(this, intent);
        }
    }

    /** Back closes the drawer first. */
    @Override
    public void onBackPressed() {
        // Back closes one layer per press, in this order: the shortcut menu, a screen manager
        // whose animator reports isAnimating, an open folder, then the drawer. Only with none of
        // these does the activity's default back run.
        if (hideShortcutMenu()) {
            return;
        }
        if (mScreenManagerController != null
                && ScreenManagerAnimator.isAnimating) {
            mScreenManagerController.exitScreenManager();
            return;
        }
        if (getWorkspaceView().getOpenFolder() != null) {
            hideAllPanels();
            return;
        }
        if (isAppsCustomizeShowing()) {
            showWorkspace();
            return;
        }
        super.onBackPressed();
    }

    /** A long press on a page or dock icon starts dragging it. */
    @Override
    public boolean onLongClick(View v) {
        // No drag starts while the desktop is loading or another drag runs. Only views tagged with
        // an ItemInfo whose parent is a ShortcutHost can be dragged. Returning false leaves the
        // long press unconsumed.
        if (isWorkspaceLocked() || mDragController.isDragging() || !(v.getTag() instanceof ItemInfo)
                || !(v.getParent() instanceof ShortcutHost)) {
            return false;
        }
        mLongClickFired = true;
        getWorkspaceView().prepareDrag(v);
        // prepareDrag runs before startDrag, and the workspace is the drag source.
        getWorkspaceView().startDrag(v, getWorkspaceView(), false);
        return true;
    }

    /** Starts the system uninstall of the app's package. */
    public void uninstallApp(AppInfo app) {
        // ACTION_DELETE with a package: URI asks the system to uninstall that package; the app
        // object is passed only for the failure log.
        launchIntent(new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", app.getPackageName(), null)), app);
    }

    /** Takes the widget's view off its page; DeleteDropTarget then deletes its row and id. */
    void removeAppWidget(LauncherAppWidgetInfo info) {
        View view = info.hostView;
        // The host view sits one level below its CellLayout, hence the grandparent check; a view
        // that is not on a page is left in place.
        if (view != null && view.getParent() != null && view.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) view.getParent().getParent()).removeView(view);
        }
        // The registry drops the view too, and hostView is cleared afterwards so the info no
        // longer holds it.
        if (view instanceof CmaWidgetHostView) {
            getWorkspaceView().widgetRegistry.removeHostView((CmaWidgetHostView) view);
        }
        info.hostView = null;
    }

    /** The host of the desktop's app widgets, made on first use. */
    LauncherAppWidgetHost getAppWidgetHost() {
        if (mAppWidgetHost == null) {
            // Made on first use and reused, so every widget id is allocated and freed on the same
            // host.
            mAppWidgetHost = new LauncherAppWidgetHost(this, 1024);
        }
        return mAppWidgetHost;
    }

    /** True when the current desktop page has a free cell for the item dragged onto "to home". */
    boolean canAddShortcut() {
        // Also fills mShortcutCell, which setShortcutAdded reads. This must be called first, and
        // the current page must not change in between.
        return getWorkspaceView().getCurrentDropLayout().findFirstVacantCell(mShortcutCell);
    }

    /**
     * With added set, puts the dragged item in the cell canAddShortcut found on the current page
     * and stores it: a drawer app as a new desktop copy, a folder's shortcut moved out of it.
     */
    void setShortcutAdded(boolean added) {
        DragObject drag = mDragController.getCurrentDrag();
        // Nothing happens unless added is set and a drag of an app or a shortcut is under way;
        // other drags are ignored.
        if (!added || drag == null || !(drag.dragInfo instanceof AppInfo || drag.dragInfo instanceof ShortcutInfo)) {
            return;
        }
        ShortcutInfo info;
        if (drag.dragInfo instanceof AppInfo) {
            // A drawer app is copied into a new ShortcutInfo with NO_ID, so it does not carry the
            // drawer app's id. A dragged shortcut keeps its own id.
            info = new ShortcutInfo((AppInfo) drag.dragInfo);
            info.id = ItemInfo.NO_ID;
        } else {
            info = (ShortcutInfo) drag.dragInfo;
        }
        int screen = getCurrentWorkspaceScreen();
        LauncherModel.addOrMoveItem(this, info, Workspace.CONTAINER_DESKTOP, screen, mShortcutCell[0], mShortcutCell[1]);
        getWorkspaceView().addInScreen(inflateShortcutView(getWorkspaceView(), info), Workspace.CONTAINER_DESKTOP, screen,
                mShortcutCell[0], mShortcutCell[1], 1, 1);
    }

    /** Tells the user the current desktop page is full. */
    void showNoSpaceMessage() {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** True while the hidden-apps view is on screen. */
    boolean isPrivacyShowing() {
        return mPrivacyView != null && mPrivacyView.getVisibility() == View.VISIBLE;
    }

    /** Opens the hidden-apps page (the drawer's pinch-out); false when there is none to open. */
    boolean openPrivacy(boolean animate) {
        // False when there is no hidden-apps view or it already shows.
        if (mPrivacyView == null || isPrivacyShowing()) {
            return false;
        }
        mPrivacyView.showPage(PrivacyView.PAGE_HIDDEN_APPS);
        return true;
    }

    /** Finds the drawer in the content view and gives it the launcher and the drag controller. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up after onCreate has set the content view. A layout without the pane leaves this
        // null, and the methods that use it check for that.
        mAppsCustomizeHost = (AppsCustomizeHost) findViewById(R.id.apps_customize_pane);
        if (mAppsCustomizeHost != null) {
            mAppsCustomizeHost.pagedView.bindLauncher(this, mDragController);
        }
        // The privacy view is inflated without attaching, starts GONE and is added last to the
        // drag layer, so it is drawn above the other children. Its listener refreshes an open
        // drawer when apps are hidden or shown.
        mPrivacyView = (PrivacyView) getLayoutInflater().inflate(R.layout.privacy_content, mDragLayer, false);
        mPrivacyView.setVisibility(View.GONE);
        mDragLayer.addView(mPrivacyView);
        mPrivacyView.setPrivacyListener(mPrivacyListener);
    }

    /** The drawer's pages. */
    public AppsCustomizePagedView getAppsCustomizeContent() {
        return mAppsCustomizeHost == null ? null : mAppsCustomizeHost.pagedView;
    }

    /** True while the drawer is on screen. */
    boolean isAppsCustomizeShowing() {
        return mAppsCustomizeHost != null && mAppsCustomizeHost.getVisibility() == View.VISIBLE;
    }

    /** Closes the drawer and shows the home pages. */
    void showWorkspace() {
        if (mAppsCustomizeHost != null) {
            // Only visibility changes here: there is no animation, and an open folder stays open
            // (hideAllPanels or resetPanels close it).
            mAppsCustomizeHost.setVisibility(View.GONE);
        }
        getWorkspaceView().setVisibility(View.VISIBLE);
    }

    /** The pages take no changes while the desktop is being loaded. */
    boolean isWorkspaceLocked() {
        // mWorkspaceLoading starts true and is set again in startBinding and cleared in
        // finishBindingItems; onLongClick refuses drags while it is set.
        return mWorkspaceLoading;
    }

    /** Shows the view, fading it in over duration ms. */
    public static void fadeInView(View view, int duration) {
        if (view != null) {
            // Alpha is reset to 0 before the fade, so a view that fadeOutView left at 0, or one
            // already visible, always fades in from transparent.
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).start();
        }
    }

    /** The drawer menu's new-folder item: the views fade in and the app picker opens; its OK makes a drawer folder of the picked apps. */
    public void fadeInViews(View[] views) {
        for (View view : views) {
            fadeInView(view, 300);
        }
        // The views fade in over 300 ms while the picker opens with inDrawer set.
        pickFolderApps(true);
    }

    /** Fades the view out over duration ms and then hides it; 0 hides it at once. */
    public void fadeOutView(final View view, int duration) {
        if (view == null) {
            return;
        }
        // A zero or negative duration skips the animation; alpha is left untouched in that case.
        if (duration <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        // GONE is set only when the fade ends, and the view stays at alpha 0, which fadeInView
        // resets.
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    /** Sorts the drawer by the order (AllAppSort.SORT_KEYS). */
    public void filterAppsCustomize(String sort) {
        AppsCustomizePagedView drawer = getAppsCustomizeContent();
        if (drawer != null) {
            // Without a drawer the sort request is dropped.
            drawer.sortAppsBy(sort);
        }
    }

    /** Opens the folder of the icon. */
    void showFolderIcon(FolderIcon icon) {
        icon.mFolder.openFolderAnimated();
    }

    /** Takes the drawer's loading spinner (AppsCustomizeHost.setupProgressBar) away. */
    void removeProgressBar() {
        // Nothing happens when the drawer or its spinner is missing, so a second call finds no
        // spinner and does nothing.
        View progress = mAppsCustomizeHost == null ? null : mAppsCustomizeHost.findViewById(R.id.pb);
        if (progress != null) {
            ((ViewGroup) progress.getParent()).removeView(progress);
        }
    }

    /**
     * A folder item's drag ended or it entered a desktop folder: when it changed place (moved),
     * its whole desktop row is stored again. Drawer apps (sourceType 1) are stored by the drawer.
     */
    void updateItemInfo(ItemInfo item, boolean moved) {
        if (moved && item.sourceType != 1) {
            LauncherModel.updateItem(this, item);
        }
    }

    /** The launcher finishes drops into folder icons (dropPending, onDropComplete). */
    Launcher getDropHandler() {
        return this;
    }

    void onDropComplete(int result) {
        dropPending = false;
        getWorkspaceView().requestLayout();
    }

    /** The dock's cell layout for container -101, otherwise the desktop page screen. */
    CellLayout getCellLayout(long container, int screen) {
        if (container == Workspace.CONTAINER_HOTSEAT) {
            return ((Hotseat) findViewById(R.id.hotseat)).getCellLayout();
        }
        // The screen number is the workspace child index; an index past the last page gives null
        // from getChildAt, not an exception.
        return (CellLayout) getWorkspaceView().getChildAt(screen);
    }

    /** Closes the folder with its animation. */
    void dismissFolder(Folder folder) {
        folder.close(true);
    }

    /** Closes what is open over the pages: here, the open folder. */
    void hideAllPanels() {
        Folder folder = getWorkspaceView().getOpenFolder();
        // Only the workspace's open folder is closed; with none open nothing happens.
        if (folder != null) {
            dismissFolder(folder);
        }
    }

    /** Hides what is open over the pages and shows them (VirtualEntryActivity, the all-apps item started as an app). */
    void resetPanels() {
        hideAllPanels();
        showWorkspace();
    }

    /**
     * Puts the added shortcuts into the desktop folder and takes the removed ones out; the folder
     * (onAnimateIn) and its icon (removeItem) store the change.
     */
    static void updateFolderContents(Folder folder, ArrayList<ShortcutInfo> added,
            ArrayList<ShortcutInfo> removed) {
        // Removals run first through the folder icon, then additions go to the folder info; a
        // shortcut in both lists therefore ends up in the folder.
        for (ShortcutInfo item : removed) {
            folder.folderIcon.removeItem(item);
        }
        for (ShortcutInfo item : added) {
            folder.getFolderInfo().add(item);
        }
    }

    /** The "setting" shortcut (desktop or folder) opens quick settings, whose top row leads on to the system settings. */
    void openSettingsShortcut() {
        launchIntent(new Intent().setClassName(this, "com.zenlanor.cma.clauncher.menu.SettingsShortcutMenu"), null);
    }

    /** The widgets of the current page run while the user is present and stop while the screen is off. */
    void updateRunning() {
        Workspace workspace = getWorkspaceView();
        if (workspace != null) {
            // -1 means no running page, so no page's widgets run between screen-off and unlock.
            // For example, page 2 with the user present passes 2.
            workspace.widgetRegistry.setCurrentPage(mUserPresent ? workspace.getCurrentPage() : -1);
        }
    }

    /** True while the drawer is open and settled; the dock then ignores touches. */
    boolean isAppsCustomizeSettled() {
        return isAllAppsVisible();
    }

    /** Lays the pages and the dock out again; reload also reloads the model's items. */
    void refreshWorkspace(boolean relayout, boolean reload) {
        if (relayout) {
            // requestLayout recomputes sizes and positions, and invalidate redraws even if nothing
            // moved.
            getWorkspaceView().requestLayout();
            getWorkspaceView().invalidate();
            View hotseat = findViewById(R.id.hotseat);
            if (hotseat != null) {
                hotseat.requestLayout();
            }
        }
        if (reload) {
            // With reload set, the model is asked to load its items again for this launcher.
            getModel().reload(this);
        }
    }

    /**
     * Makes a new folder, stores it and puts its icon at the cell (in the dock for container
     * -101); the caller adds the items.
     */
    FolderIcon createFolderIcon(CellLayout layout, long container, int screen, int cellX,
            int cellY, String title, String typeKey) {
        FolderInfo info = new WorkspaceFolderInfo();
        info.title = title;
        info.label = title;
        info.typeKey = typeKey;
        // The row is stored before the folder is registered, and sFolders takes the folder under
        // the id it has after that call. The icon goes to the same container, screen and cell.
        LauncherModel.addItem(this, info, container, screen, cellX, cellY, false);
        sFolders.put(info.id, info);
        FolderIcon icon = FolderIcon.inflateFolderIcon(this, layout, info);
        getWorkspaceView().addInScreen(icon, container, screen, cellX, cellY, 1, 1);
        return icon;
    }

    /** Forgets a desktop folder that was taken off the desktop. */
    static void removeFolder(FolderInfo folder) {
        sFolders.remove(folder.id);
    }

    public LauncherModel getModel() {
        // Fetched once from the application and cached, so this launcher always works on the
        // application's model.
        if (mModel == null) {
            mModel = ((LauncherApplication) getApplication()).getLauncherModel();
        }
        return mModel;
    }

    public IconCache getIconCache() {
        return ((LauncherApplication) getApplication()).getIconCache();
    }

    /** The icon of a shortcut for the desktop or the dock (the layout a folder's shortcut has); a tap opens it. */
    View inflateShortcutView(ViewGroup parent, ShortcutInfo info) {
        // Every shortcut view gets this launcher as its click listener, so taps end in onClick.
        BubbleTextView view = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, parent, false);
        view.applyItemInfo(info, getIconCache());
        view.setOnClickListener(this);
        return view;
    }

    // Binding of the model (Callbacks).

    @Override
    public int getCurrentWorkspaceScreen() {
        Workspace workspace = getWorkspaceView();
        // Before the workspace can be found, page 0 is reported.
        return workspace == null ? 0 : workspace.getCurrentPage();
    }

    /** While the drawer shows, the loader loads the apps before the desktop. */
    @Override
    public boolean isAllAppsVisible() {
        return isAppsCustomizeShowing();
    }

    @Override
    public void startBinding() {
        // Set first, so drags are refused while the old views are removed and the new ones come
        // in.
        mWorkspaceLoading = true;
        Workspace workspace = getWorkspaceView();
        // Each page loses all its views and takes the model's current grid size, so items bind
        // onto empty pages of the right size; the dock is cleared as well.
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((CellLayout) workspace.getChildAt(i)).removeAllViews();
            ((CellLayout) workspace.getChildAt(i)).setGridSize(LauncherModel.getCellCountX(), LauncherModel.getCellCountY());
        }
        Hotseat hotseat = (Hotseat) findViewById(R.id.hotseat);
        if (hotseat != null) {
            hotseat.getCellLayout().removeAllViews();
        }
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> items, int start, int end) {
        Workspace workspace = getWorkspaceView();
        // Binds from start up to but not including end, so one list may come in several calls; for
        // example, start 0 and end 20 binds items 0 to 19.
        for (int i = start; i < end; i++) {
            ItemInfo item = items.get(i);
            View view;
            if (item instanceof ShortcutInfo) {
                view = inflateShortcutView(workspace, (ShortcutInfo) item);
            } else if (item instanceof FolderInfo) {
                view = FolderIcon.inflateFolderIcon(this, workspace, (FolderInfo) item);
            } else if (item instanceof BaseWidgetInfo) {
                view = inflateToolWidget(workspace, (BaseWidgetInfo) item);
            } else {
                // Items of any other class are skipped here; app widgets come through
                // bindAppWidget.
                continue;
            }
            // The item's own container, screen, cell and spans decide where addInScreen puts the
            // view.
            workspace.addInScreen(view, item.container, item.screen, item.cellX, item.cellY,
                    item.spanX, item.spanY);
        }
        // One layout request is made after the whole range, not one per item.
        workspace.requestLayout();
    }

    @Override
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        // The provider info is looked up again from the system by the stored id, and the view is
        // tagged with the item so that code reading view tags finds it.
        item.hostView = getAppWidgetHost().createView(this, item.appWidgetId,
                AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId));
        item.hostView.setTag(item);
        getWorkspaceView().addInScreen(item.hostView, item.container, item.screen, item.cellX,
                item.cellY, item.spanX, item.spanY);
    }

    @Override
    public void bindFolders(HashMap<Long, FolderInfo> folders) {
        // The map is replaced wholesale, so a folder missing from the new load is forgotten.
        sFolders.clear();
        sFolders.putAll(folders);
    }

    @Override
    public void onCurrentScreenBound() {
        getWorkspaceView().updateScreenLayout();
    }

    @Override
    public void finishBindingItems() {
        mWorkspaceLoading = false;
        getWorkspaceView().updateScreenLayout();
        // The pending work runs once, after the lock is lifted. The field is cleared before the
        // call, so work that sets a new runnable keeps it for a later binding.
        if (mPendingRunnable != null) {
            Runnable pending = mPendingRunnable;
            mPendingRunnable = null;
            pending.run();
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        allApps.clear();
        allApps.addAll(apps);
        // The list is kept sorted by the model's comparator after every change, here and in
        // bindAppsAdded.
        Collections.sort(allApps, LauncherModel.appComparator);
        // The loader has put new items into ItemCache: the drawer takes them.
        if (isAppsCustomizeShowing()) {
            getAppsCustomizeContent().setItems(ItemCache.getVisibleItems());
        } else if (getAppsCustomizeContent() != null) {
            // A closed drawer reloads its items now rather than when it opens.
            getAppsCustomizeContent().reloadItems();
        }
    }

    @Override
    public void bindAppsAdded(ArrayList<AppInfo> apps) {
        for (AppInfo app : apps) {
            // An app already present, as List.contains judges it with equals, is not added twice;
            // the list is sorted once after the loop.
            if (!allApps.contains(app)) {
                allApps.add(app);
            }
        }
        Collections.sort(allApps, LauncherModel.appComparator);
    }

    @Override
    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        // An updated app is handled as an add: one already in the list stays, and a new one is
        // added.
        bindAppsAdded(apps);
    }

    @Override
    public void bindAppsRemoved(ArrayList<AppInfo> apps, boolean permanent) {
        // Every element equal to one of the given apps is removed.
        allApps.removeAll(apps);
    }

    /** Takes the items' icons off the pages, the dock and their folders. */
    @Override
    public void bindItemsRemoved(ArrayList<ItemInfo> items) {
        Workspace workspace = getWorkspaceView();
        for (ItemInfo item : items) {
            // sFolders is keyed by folder id, so an item whose container is a known folder is
            // first taken out of that folder.
            FolderInfo folder = sFolders.get(item.container);
            if (folder != null) {
                folder.remove(item);
            }
            // The view is found by item id and removed from its CellLayout, using the same
            // grandparent check as removeAppWidget.
            View view = workspace.getViewForItemId(item.id);
            if (view != null && view.getParent() != null && view.getParent().getParent() instanceof CellLayout) {
                ((CellLayout) view.getParent().getParent()).removeView(view);
            }
            // A removed folder is also dropped from sFolders, so later lookups by id do not find
            // it.
            if (item instanceof FolderInfo) {
                sFolders.remove(item.id);
            }
        }
        workspace.requestLayout();
    }

    /** The home pages, R.id.workspace in the content view. */
    public Workspace getWorkspaceView() {
        if (mWorkspace == null) {
            // Looked up once and cached. A call before setContentView finds nothing and returns
            // null, and the next call tries again.
            mWorkspace = (Workspace) findViewById(R.id.workspace);
        }
        return mWorkspace;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }
}
