/*
 * Drives the launcher's "add to desktop" menu the way a user would, then checks the workspace and
 * the favorites rows. Helpers open the menu, page through it and tap items by title id. They
 * answer system pickers through Robolectric shadows, find item views by their tag class, and
 * restart the launcher from the database. The tests pair those steps with relayout and settle
 * calls so that posted work and database writes finish before anything is asserted. RecordingHost
 * replaces the widget host's id deletion so the last test can see which ids were freed.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The "add to desktop" menu, opened from the launcher menu's add item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = AddToDesktopTest.RecordingHost.class)
public class AddToDesktopTest extends LauncherTestBase {

    /** The widget host, recording the widget ids it frees. */
    @Implements(AppWidgetHost.class)
    public static class RecordingHost extends ShadowAppWidgetHost {
        /**
         * Static, so it keeps every id passed in by any launcher during the JVM's run. Tests check
         * for their own id only.
         */
        static final List<Integer> deleted = new ArrayList<Integer>();

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            // Only records the id, in place of ShadowAppWidgetHost's own handling.
            deleted.add(appWidgetId);
        }
    }

    /**
     * Idling the main looper for a second runs the work the launcher posted. The decor is then
     * measured and laid out at 480x800 px, which matches the w480dp-h800dp mdpi qualifiers, where
     * one dp is one pixel.
     */
    static void relayout(Launcher launcher) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Runs the main thread for ms, drawing a frame every 16 ms so animations move on. */
    private static void frames(Launcher launcher, int ms) {
        View root = launcher.getWindow().getDecorView();
        // An off-screen 480x800 bitmap gives draw() a canvas, so drawing runs the animation steps
        // that are tied to frames.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Steps in 16 ms frames. For example, ms = 600 gives 38 frames, so 608 ms of main-thread
        // time pass.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** Menu key, then the menu's "add" row: the add menu shows. */
    static void openAddMenu(Launcher launcher) {
        // The key event goes straight to onKeyUp, with no window dispatch, so the menu opens at
        // once.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        relayout(launcher);
        ListView list = (ListView) launcher.findViewById(R.id.menu_list_view);
        // Position 1 of the menu list is the add row. Passing a null view is enough for the click
        // to reach the list's listener.
        list.performItemClick(null, 1, 1);
        relayout(launcher);
    }

    /** The add menu's items, page by page, as the pager shows them. */
    private static List<View> menuItems(Launcher launcher) {
        ShortcutViewPager pager = (ShortcutViewPager) launcher.findViewById(R.id.shortcutmenu_viewpager);
        List<View> items = new ArrayList<View>();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Page n is taken from child count minus one minus n, so page 0 is the pager's last
            // child.
            LinearLayout pageView = (LinearLayout) pager.getChildAt(pager.getChildCount() - 1 - page);
            for (int i = 0; i < pageView.getChildCount(); i++) {
                items.add(pageView.getChildAt(i));
            }
        }
        return items;
    }

    /** Turns the pager to the item's page and taps the item there. */
    static void tap(Launcher launcher, int titleId) {
        ShortcutViewPager pager = (ShortcutViewPager) launcher.findViewById(R.id.shortcutmenu_viewpager);
        List<View> items = menuItems(launcher);
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            if (Integer.valueOf(titleId).equals(item.getTag())) {
                // The item's index divided by 3 gives its page, which assumes three items to a
                // page. Item 4, for example, turns the pager to page 1.
                pager.setCurrentItem(i / 3, false);
                relayout(launcher);
                // The centre is in the coordinates of the item's parent page and is sent to the
                // pager unchanged.
                float x = item.getLeft() + item.getWidth() / 2f;
                float y = item.getTop() + item.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                // A DOWN and an UP at the same point, 50 ms apart, make a tap the pager passes on
                // to the item.
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                relayout(launcher);
                return;
            }
        }
        // Reached only when no item's tag equals the Integer title id.
        fail("no menu item " + titleId);
    }

    /** The views of the pages whose tag is an item of the class. */
    private static List<View> itemViews(View view, Class<?> type, List<View> out) {
        // A view counts when its tag is of the given class, unless its parent has the very same
        // tag object. This way a host view and an inner view sharing one ItemInfo are counted
        // once.
        if (type.isInstance(view.getTag()) && !(view.getParent() instanceof View && ((View) view.getParent()).getTag() == view.getTag())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                itemViews(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static String where(ItemInfo info) {
        // For example, a folder on screen 2 at cell 0,1 gives the class name followed by "@2:0,1".
        // Tests compare positions through these strings.
        return info.getClass().getName() + "@" + info.screen + ":" + info.cellX + "," + info.cellY;
    }

    private Launcher restart() throws Exception {
        // Clears the model's loaded flag so the new launcher reads items back from the database,
        // which proves they were stored.
        app.getLauncherModel().resetLoadedState();
        return start();
    }

    /** Puts an empty page in front. */
    private static int emptyPage(Launcher launcher) {
        Workspace workspace = launcher.getWorkspaceView();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            CellLayout page = (CellLayout) workspace.getChildAt(i);
            // The first page with no shortcut children that is not an AddCellLayout becomes
            // current, so the items added next land on it.
            if (page.getShortcutHost().getChildCount() == 0 && !(page instanceof AddCellLayout)) {
                workspace.setCurrentPage(i);
                return i;
            }
        }
        throw new AssertionError("no empty page");
    }

    @Test
    public void theMenusAddItemOpensTheAddMenuAndBackClosesIt() throws Exception {
        Launcher launcher = start();
        openAddMenu(launcher);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.shortcutmenu).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.clauncher_menu_inner).getVisibility());
        List<Object> tags = new ArrayList<Object>();
        for (View item : menuItems(launcher)) {
            tags.add(item.getTag());
        }
        // Folder is the first entry, and the system widget and system shortcut entries appear
        // somewhere in the list.
        assertEquals(Integer.valueOf(R.string.add_folder), tags.get(0));
        assertTrue(tags.toString(), tags.contains(R.string.add_system_widget) && tags.contains(R.string.add_system_shortcut));
        // Back closes the add menu.
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.findViewById(R.id.shortcutmenu).getVisibility());
    }

    @Test
    public void anAddedFolderLandsOnThePageAndComesBackAfterARestart() throws Exception {
        Launcher launcher = start();
        int page = emptyPage(launcher);
        openAddMenu(launcher);
        tap(launcher, R.string.add_folder);
        List<View> folders = itemViews(launcher.getWorkspaceView().getChildAt(page), FolderInfo.class, new ArrayList<View>());
        assertEquals(1, folders.size());
        FolderInfo info = (FolderInfo) folders.get(0).getTag();
        settle();
        // settle lets the write finish. Exactly one folder row (itemType 2) must then carry the
        // new folder's id.
        assertEquals(1, rows("itemType=2 AND _id=?", String.valueOf(info.id)));

        Launcher second = restart();
        // After the reload from the database, the folder must be on the same page again.
        assertEquals(1, itemViews(second.getWorkspaceView().getChildAt(page), FolderInfo.class, new ArrayList<View>()).size());
    }

    private static AppWidgetProviderInfo clockWidget() {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        // A 150x50 minimum size. The test later expects this to give a two-cell span.
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        provider.minWidth = 150;
        provider.minHeight = 50;
        return provider;
    }

    /** Taps "Widgets" and answers the system picker with the widget it bound to the given id. */
    private static LauncherAppWidgetInfo addSystemWidget(Launcher launcher, int appWidgetId) {
        ((ShadowAppWidgetHost) Shadow.extract(launcher.getAppWidgetHost())).setAppWidgetIdToAllocate(appWidgetId);
        // The host was told to allocate this id, so the picker intent started by the tap must
        // carry it.
        tap(launcher, R.string.add_system_widget);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        assertEquals(appWidgetId, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(clockWidget());
        // Registering and binding the provider lets the launcher find this widget's info for the
        // id when the pick result arrives.
        widgets.bindAppWidgetId(appWidgetId, clockWidget().provider);
        // receiveResult delivers the answer through onActivityResult, just as the real picker
        // would.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        relayout(launcher);
        List<View> views = itemViews(launcher.getWorkspaceView(), LauncherAppWidgetInfo.class, new ArrayList<View>());
        assertEquals(1, views.size());
        // The placed view must be the launcher's own host view class.
        assertTrue(views.get(0) instanceof CmaWidgetHostView);
        return (LauncherAppWidgetInfo) views.get(0).getTag();
    }

    @Test
    public void aSystemWidgetBoundThroughTheHostLandsOnThePageAndComesBackAfterARestart() throws Exception {
        Launcher launcher = start();
        int page = emptyPage(launcher);
        openAddMenu(launcher);
        LauncherAppWidgetInfo info = addSystemWidget(launcher, 42);
        assertEquals(page, info.screen);
        // The new widget sits on the page that emptyPage made current.
        assertEquals(2, info.spanX);
        settle();
        // One widget row (itemType 4) is stored for id 42.
        assertEquals(1, rows("itemType=4 AND appWidgetId=?", "42"));

        Launcher second = restart();
        List<View> views = itemViews(second.getWorkspaceView(), LauncherAppWidgetInfo.class, new ArrayList<View>());
        assertEquals(1, views.size());
        // The reloaded widget matches the original's class, screen and cell, and keeps its host
        // id.
        assertEquals(where(info), where((ItemInfo) views.get(0).getTag()));
        assertEquals(42, ((LauncherAppWidgetInfo) views.get(0).getTag()).appWidgetId);
    }

    @Test
    public void aSystemShortcutLandsOnThePageAndComesBackAfterARestart() throws Exception {
        Launcher launcher = start();
        int page = emptyPage(launcher);
        openAddMenu(launcher);
        tap(launcher, R.string.add_system_shortcut);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());
        // The picker wraps a CREATE_SHORTCUT intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent maker = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("com.android.contacts", "com.android.contacts.ShortcutMaker");
        // Choosing the contacts shortcut maker makes the launcher start that component for a
        // result.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, maker);
        Intent create = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(maker.getComponent(), create.getComponent());
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5551234"));
        // The maker's answer supplies the shortcut's intent, its name and a 48x48 icon. The
        // launcher builds the icon from these.
        shadowOf(launcher).receiveResult(create, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        relayout(launcher);
        View icon = find(launcher.getWorkspaceView().getChildAt(page), "Call Ann");
        assertNotNull(icon);
        settle();
        // One shortcut row (itemType 1) with the given title must exist.
        assertEquals(1, rows("itemType=1 AND title=?", "Call Ann"));
        icon.performClick();
        // Clicking the icon starts the stored call intent with its tel: data.
        assertEquals(call.getData(), shadowOf(launcher).getNextStartedActivity().getData());

        Launcher second = restart();
        assertNotNull(find(second.getWorkspaceView().getChildAt(page), "Call Ann"));
    }

    @Test
    public void eachToolWidgetTheMenuListsLandsOnThePageAndComesBackAfterARestart() throws Exception {
        Launcher launcher = start();
        int page = emptyPage(launcher);
        openAddMenu(launcher);
        List<String> placed = new ArrayList<String>();
        List<String> opened = new ArrayList<String>();
        List<Object> tags = new ArrayList<Object>();
        for (View item : menuItems(launcher)) {
            int title = (Integer) item.getTag();
            tags.add(title);
            // Skips tag -1 and the three entries that open pickers or make a folder, leaving the
            // tool widgets and the beauty center.
            if (title == -1 || title == R.string.add_folder || title == R.string.add_system_widget
                    || title == R.string.add_system_shortcut) {
                continue;
            }
            // The count before each tap lets the test tell a placed widget from an item that added
            // nothing.
            int before = itemViews(launcher.getWorkspaceView(), BaseWidgetInfo.class, new ArrayList<View>()).size();
            tap(launcher, title);
            List<View> views = itemViews(launcher.getWorkspaceView(), BaseWidgetInfo.class, new ArrayList<View>());
            // Reading the next started activity also removes it from the queue, so each item sees
            // only what its own tap started.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            if (views.size() == before) {
                // The beauty center is an activity; a widget whose view cannot be inflated adds nothing.
                opened.add(started == null ? null : started.getComponent().getClassName());
                continue;
            }
            assertEquals(before + 1, views.size());
            // The last view found is taken as the one just placed.
            placed.add(where((ItemInfo) views.get(views.size() - 1).getTag()));
        }
        assertTrue(opened.toString(), opened.contains(BeautyCenterEntrance.class.getName()));
        // Every tool widget the menu lists lands, unless its view cannot be inflated.
        Class<?>[] classes = org.robolectric.util.ReflectionHelpers.getField(launcher.mShortcutMenu, "widgetClasses");
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] == null || !BaseWidgetInfo.class.isAssignableFrom(classes[i]) || !tags.contains(LauncherConfig.d[i])) {
                continue;
            }
            BaseWidgetInfo info = (BaseWidgetInfo) classes[i].getDeclaredConstructor().newInstance();
            boolean inBuild = true;
            try {
                // Inflating the widget's layout decides whether the widget could have been placed.
                // A RuntimeException here marks it as not in this build.
                launcher.getLayoutInflater().inflate(info.getLayoutId(), null);
            } catch (RuntimeException e) {
                inBuild = false;
            }
            // A widget whose layout inflates must appear among the placed positions on the chosen
            // page, and one that fails must not.
            assertEquals(placed + " " + classes[i], inBuild, placed.toString().contains(classes[i].getName() + "@" + page + ":"));
        }
        settle();
        // One tool-widget row (itemType 5) is expected per placed widget on the page.
        assertEquals(placed.size(), rows("itemType=5 AND screen=?", String.valueOf(page)));

        Launcher second = restart();
        List<String> back = new ArrayList<String>();
        for (View view : itemViews(second.getWorkspaceView(), BaseWidgetInfo.class, new ArrayList<View>())) {
            back.add(where((ItemInfo) view.getTag()));
        }
        // Every recorded position must come back after the reload, whatever else the page holds.
        assertTrue(back.toString(), back.containsAll(placed));
    }

    @Test
    public void removingAWidgetFreesItsCellsAndItsHostId() throws Exception {
        Launcher launcher = start();
        int page = emptyPage(launcher);
        openAddMenu(launcher);
        LauncherAppWidgetInfo info = addSystemWidget(launcher, 43);
        // Back closes the add menu so the widget can be dragged.
        launcher.onBackPressed();
        settle();
        CellLayout layout = (CellLayout) launcher.getWorkspaceView().getChildAt(page);
        View widget = layout.getChildAtCell(info.cellX, info.cellY);
        assertNotNull(widget);

        DropTargetBar bar = (DropTargetBar) launcher.findViewById(R.id.drop_target_bar);
        int[] from = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(widget, from);
        // Drag-layer position plus half the size gives the widget's centre.
        from[0] += widget.getWidth() / 2;
        from[1] += widget.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // The DOWN comes first so the drag started by the long click has a touch point to follow.
        assertTrue(widget.performLongClick());
        // A 20 px move starts the drag, and 600 ms of frames let the drop target bar show.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, from[0], from[1] - 20, 0));
        frames(launcher, 600);
        int[] to = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(bar.getDeleteDropTarget(), to);
        to[0] += bar.getDeleteDropTarget().getWidth() / 2;
        to[1] += bar.getDeleteDropTarget().getHeight() / 2;
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to[0], to[1], 0));
        frames(launcher, 600);
        settle();

        // The widget's cell is free once it has been removed.
        assertNull(layout.getChildAtCell(info.cellX, info.cellY));
        int[] cell = new int[2];
        // A 4x4 vacant area must now exist on the page, so the widget left none of its cells
        // taken.
        assertTrue(layout.findCellForSpan(cell, 4, 4));
        assertEquals(0, rows("appWidgetId=?", "43"));
        // Polls up to 50 times at 20 ms each, about one second, for RecordingHost to see id 43.
        for (int i = 0; i < 50 && !RecordingHost.deleted.contains(43); i++) {
            Thread.sleep(20);
        }
        assertTrue(RecordingHost.deleted.toString(), RecordingHost.deleted.contains(43));
    }
}
