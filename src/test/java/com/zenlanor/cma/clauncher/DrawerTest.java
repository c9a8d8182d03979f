/*
 * Drives the launcher's all-apps drawer under Robolectric, end to end through its real views.
 * Before each test, five launchable apps go into the shadow package manager. Each test then starts
 * the home activity the manifest resolves, waits for the model's worker queue and the main looper,
 * and lays the window out at 480x800. Helpers walk each drawer page's view tree to read icons and
 * folders, and they simulate the menu key, bottom-menu dialogs and a two-finger pinch. The
 * persistence tests reset the model's loaded state and start a second launcher in the same
 * application, so only stored state can carry over.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The all-apps drawer, from the started launcher. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The Robolectric application cast to the launcher's application class; its package manager is
     * shadowed and its model is shared by every launcher a test starts.
     */
    private LauncherApplication app;
    /**
     * Replaced by each call to start(), so it always points at the most recently built launcher;
     * the first test sends the HOME intent through it.
     */
    private ActivityController<? extends Launcher> controller;

    /**
     * Runs before every test, so each test sees exactly these five apps plus whatever launchable
     * activities the launcher declares itself.
     */
    @Before
    public void installApps() {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        install("com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        install("com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts");
        install("com.android.settings", "com.android.settings.Settings", "Settings");
        install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
    }

    /**
     * Registers pkg/cls with a MAIN + LAUNCHER filter so launcher queries find it, and sets the
     * label on both the activity and its application so either lookup yields it.
     */
    private void install(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /**
     * Waits for background work to drain. Each of the five rounds posts a no-op to the worker
     * handler and blocks until it runs, so everything queued on that handler before it has run
     * too. It then advances the main looper by one second so posted results and short delays fire.
     * Rounds repeat because main-thread results can queue more worker work; a worker stuck for 20
     * seconds fails the assertion.
     */
    private static void settle() throws Exception {
        for (int round = 0; round < 5; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            LauncherModel.getWorkerHandler().post(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
    }

    /**
     * Measures and lays out the whole window at exactly 480x800, so views whose content depends on
     * their size have a size to work with.
     */
    private void layout(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private Launcher start() throws Exception {
        // The HOME intent is limited to this app's package, so it resolves to the launcher class
        // the manifest declares, which may be a subclass; asSubclass throws if that class is not a
        // Launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        // setup() takes the activity through create, start, resume and visible before the first
        // settle.
        controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Launcher.class), home).setup();
        settle();
        layout(controller.get());
        return controller.get();
    }

    /** Opens the drawer and lays it out. */
    private void open(Launcher launcher) throws Exception {
        // Settle and layout are done twice: loading that finishes after the first layout can
        // change what the second one places.
        launcher.showAllApps();
        settle();
        layout(launcher);
        settle();
        layout(launcher);
    }

    /** The drawer's icons, page by page in page order. */
    static List<PagedViewIcon> icons(Launcher launcher) {
        // Depth-first inside each page and pages in index order, so the list follows page order
        // and then view-tree order within a page.
        ArrayList<PagedViewIcon> out = new ArrayList<PagedViewIcon>();
        AppsCustomizePagedView pages = launcher.getAppsCustomizeContent();
        for (int p = 0; p < pages.getChildCount(); p++) {
            collect(pages.getPageAt(p), out);
        }
        return out;
    }

    /**
     * Stops at a PagedViewIcon without looking inside it; any other ViewGroup is searched child by
     * child.
     */
    private static void collect(View view, List<PagedViewIcon> out) {
        if (view instanceof PagedViewIcon) {
            out.add((PagedViewIcon) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The apps this test installs; the launcher's own launchable activities may stand beside them. */
    static final List<String> INSTALLED = java.util.Arrays.asList("Phone", "Contacts", "Settings", "Clock", "Calculator");

    /** Labels of the drawer's icons of the installed apps, in page order. */
    static List<String> labels(Launcher launcher) {
        // Filters to INSTALLED so the launcher's own entries do not change the counts; duplicates
        // are kept, so an app shown twice makes the size check fail.
        ArrayList<String> out = new ArrayList<String>();
        for (PagedViewIcon icon : icons(launcher)) {
            if (INSTALLED.contains(icon.getText().toString())) {
                out.add(icon.getText().toString());
            }
        }
        return out;
    }

    /** The dock's all-apps item (type "allapp"), or null. */
    private static View allAppsItem(View view) {
        // Checks the view's own tag before its children and returns the first match found
        // depth-first.
        if (com.zenlanor.cma.data.ConfigStore.isAllAppItem(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = allAppsItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDrawerShowsEveryAppAndATapStartsIt() throws Exception {
        // Opens the drawer through the dock item rather than showAllApps(), so the tap path itself
        // is tested.
        Launcher launcher = start();
        // The user opens the drawer by tapping the all-apps item in the dock.
        allAppsItem(launcher.findViewById(R.id.hotseat)).performClick();
        settle();
        layout(launcher);
        settle();
        layout(launcher);
        // The size-5 check together with containsAll means each installed app appears exactly
        // once.
        assertTrue(launcher.isAppsCustomizeShowing());
        List<String> shown = labels(launcher);
        assertEquals(shown.toString(), 5, shown.size());
        assertTrue(shown.toString(), shown.containsAll(INSTALLED));
        // Index 1 of getCompoundDrawables() is the top drawable; every icon, including the
        // launcher's own, must carry one.
        for (PagedViewIcon icon : icons(launcher)) {
            assertNotNull(icon.getText().toString(), icon.getCompoundDrawables()[1]);
        }
        for (PagedViewIcon icon : icons(launcher)) {
            if ("Calculator".equals(icon.getText().toString())) {
                icon.performClick();
            }
        }
        settle();
        // Returns the earliest started activity not yet read, which here is the Calculator launch
        // from the tap.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"), started.getComponent());
        // A new HOME intent, as a press of the home key delivers; the drawer must close and the
        // workspace must be visible again.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertTrue(!launcher.isAppsCustomizeShowing());
        assertEquals(View.VISIBLE, launcher.getWorkspaceView().getVisibility());
    }

    @Test
    public void sortingByNameReordersTheIconsAndIsKept() throws Exception {
        Launcher launcher = start();
        open(launcher);
        // First start: the order the package manager lists the apps in (by package).
        assertEquals("[Calculator, Contacts, Clock, Phone, Settings]", labels(launcher).toString());
        // The menu key-up opens the drawer's bottom menu; function_2 opens the sort dialog, and
        // option 0 is the one expected to sort by name.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle();
        launcher.findViewById(R.id.function_2).performClick();
        settle();
        // The latest dialog is the sort list just shown; getChildAt(0) relies on its rows already
        // being laid out.
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_list);
        options.performItemClick(options.getChildAt(0), 0, 0);
        settle();
        layout(launcher);
        // By label: Calculator, Clock, Contacts, Phone, Settings, so Clock moves ahead of Contacts
        // compared with the package order calculator2, contacts, deskclock, dialer, settings.
        assertEquals("[Calculator, Clock, Contacts, Phone, Settings]", labels(launcher).toString());
        assertEquals("name", com.zenlanor.cma.AppPreferences.getInstance().getAllAppSort());
        // Forces the model to load again on the next start, so the second launcher's order can
        // only come from the saved "name" preference.
        app.getLauncherModel().resetLoadedState();
        Launcher again = start();
        open(again);
        assertEquals("[Calculator, Clock, Contacts, Phone, Settings]", labels(again).toString());
    }

    /** Drawer folders as "title=[apps]" and loose apps, in page order. */
    private static List<String> drawerContent(Launcher launcher) {
        ArrayList<String> out = new ArrayList<String>();
        AppsCustomizePagedView pages = launcher.getAppsCustomizeContent();
        for (int p = 0; p < pages.getChildCount(); p++) {
            collectAll(pages.getPageAt(p), out);
        }
        return out;
    }

    /**
     * Folders are reported as title=[contents]. Their contents are sorted, so assertions do not
     * depend on order inside a folder, and they are not filtered by INSTALLED. FolderIcon is
     * tested before ViewGroup, so a folder's children are never visited as loose icons.
     */
    private static void collectAll(View view, List<String> out) {
        if (view instanceof PagedViewIcon) {
            if (INSTALLED.contains(((PagedViewIcon) view).getText().toString())) {
                out.add(((PagedViewIcon) view).getText().toString());
            }
        } else if (view instanceof FolderIcon) {
            ArrayList<String> apps = new ArrayList<String>();
            for (AppInfo info : ((UserFolderInfo) ((FolderIcon) view).mInfo).contents) {
                apps.add(info.title.toString());
            }
            java.util.Collections.sort(apps);
            out.add(((FolderIcon) view).mInfo.title + "=" + apps);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Picks the smart-classify option (0 classify, 1 restore) from the drawer's bottom menu. */
    private void smartClassify(Launcher launcher, int option) throws Exception {
        // function_3 opens the smart-classify choice list; the option index is passed as both
        // position and id.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle();
        launcher.findViewById(R.id.function_3).performClick();
        settle();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_listview);
        options.performItemClick(options.getChildAt(option), option, option);
        // Twenty rounds of a 200 ms sleep plus settle give classification work outside the worker
        // queue at least four seconds of real time to finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(200);
            settle();
        }
        layout(launcher);
    }

    @Test
    public void smartClassifyMakesCategoryFoldersAndRestoreUndoesIt() throws Exception {
        Launcher launcher = start();
        open(launcher);
        smartClassify(launcher, 0);
        List<String> classified = drawerContent(launcher);
        // Some folder must hold Contacts and nothing else, and Contacts must no longer appear as a
        // loose icon.
        assertTrue(classified.toString(), classified.toString().contains("=[Contacts]"));
        assertTrue(classified.toString(), !classified.contains("Contacts"));
        smartClassify(launcher, 1);
        List<String> restored = drawerContent(launcher);
        // Sorted because restore is only required to bring every app back loose, not in any
        // particular order.
        java.util.Collections.sort(restored);
        assertEquals("[Calculator, Clock, Contacts, Phone, Settings]", restored.toString());
    }

    /**
     * Two pointers on y = 400, placed symmetrically around x = 240: spread 100 gives x = 190 and
     * 290, spread 300 gives x = 90 and 390. The trailing obtain arguments are meta state, button
     * state, x and y precision 1, device, edge flags, source and flags, all 0.
     */
    private static MotionEvent twoFingers(int action, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 240 + (i == 0 ? -spread : spread) / 2;
            coords[i].y = 400;
        }
        long t = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Pinches out on the drawer, toggles the app in the hidden-apps list and confirms. */
    private void toggleHidden(Launcher launcher, String title) throws Exception {
        // The gesture is one finger down at (200,400), a second finger down with the pointers 100
        // px apart, then a move to 300 px apart: a pinch-out that must open the hidden-apps
        // screen.
        View host = launcher.findViewById(R.id.apps_customize_pane);
        long t = android.os.SystemClock.uptimeMillis();
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        // ACTION_POINTER_DOWN combined with pointer index 1 in the index bits, so the second
        // pointer is the one going down.
        host.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        host.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 300));
        settle();
        assertTrue(launcher.isPrivacyShowing());
        layout(launcher);
        android.widget.GridView grid = (android.widget.GridView) launcher.findViewById(R.id.privacy_applist_content);
        // Every grid entry whose title matches is toggled; a fresh row is built with a null
        // convertView to serve as the clicked view.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppInfo info = (AppInfo) grid.getAdapter().getItem(i);
            if (title.equals(info.title.toString())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        launcher.findViewById(R.id.btn_ok).performClick();
        settle();
        layout(launcher);
    }

    @Test
    public void hiddenAppsLeaveTheDrawerAndComeBack() throws Exception {
        Launcher launcher = start();
        open(launcher);
        // The first toggle hides Clock; the second toggle un-hides it, and it returns to its place
        // in the package order.
        toggleHidden(launcher, "Clock");
        assertEquals("[Calculator, Contacts, Phone, Settings]", labels(launcher).toString());
        assertTrue(!launcher.isPrivacyShowing());
        toggleHidden(launcher, "Clock");
        assertEquals("[Calculator, Contacts, Clock, Phone, Settings]", labels(launcher).toString());
    }

    @Test
    public void newFolderFromTheBottomMenuHoldsThePickedAppsAndIsKept() throws Exception {
        Launcher launcher = start();
        open(launcher);
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle();
        // function_1 opens the app picker dialog; the two ticked apps must end up in a new folder
        // titled "Folder" placed ahead of the remaining loose icons.
        launcher.findViewById(R.id.function_1).performClick();
        settle();
        // The app picker: the user ticks two apps and confirms.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.all_apps_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String title = ((AppInfo) grid.getAdapter().getItem(i)).title.toString();
            if (title.equals("Clock") || title.equals("Calculator")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        picker.findViewById(R.id.button_ok).performClick();
        settle();
        layout(launcher);
        assertEquals("[Folder=[Calculator, Clock], Contacts, Phone, Settings]", drawerContent(launcher).toString());
        app.getLauncherModel().resetLoadedState();
        Launcher again = start();
        open(again);
        assertEquals("[Folder=[Calculator, Clock], Contacts, Phone, Settings]", drawerContent(again).toString());
    }

    @Test
    public void appsLoadedInBatchesOfTwoAreAllLoaded() throws Exception {
        // Several passes over the one all_app cursor.
        app.getLauncherModel().allAppsBatchSize = 2;
        // The batch size is set before start because loading runs during start; five apps at two
        // per batch need three passes (2, 2, 1), or more if the launcher's own activities are
        // listed.
        start();
        assertTrue(app.getLauncherModel().allAppsLoaded);
    }
}
