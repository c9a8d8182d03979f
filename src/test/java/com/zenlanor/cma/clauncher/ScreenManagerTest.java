/*
 * Drives the screen manager on a 480x800 mdpi screen with DragAndFolderTest.NoWallpaper as a
 * shadow: the menu key opens the launcher menu, a list item opens the manager, and its thumbnails,
 * add button and per-thumbnail home and delete icons change the workspace's pages. frames advances
 * the main looper in 16 ms steps while measuring, laying out and drawing, so animations and
 * layout-dependent code finish; thumbnails, centre and touch read slots and send events in
 * drag-layer coordinates. Results are checked on the page views, the default screen and the
 * favorites rows per screen, and the static page count is saved before and restored after each
 * test.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.screenmanager.AddButton;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerWorkspace;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerWorkspaceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The screen manager, opened from the launcher menu's "screen management" item. */
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = DragAndFolderTest.NoWallpaper.class)
public class ScreenManagerTest extends LauncherTestBase {

    /**
     * Launcher.screenCount as it was before the test.
     */
    private int pageCount;

    /** Music puts an icon on the second page. */
    @Before
    public void installMusic() {
        install("com.android.music", "com.android.music.MusicBrowserActivity", "Music");
        // JUnit runs the base's @Before first, so Music joins the five base apps before any start.
        pageCount = Launcher.screenCount;
    }

    /** The page count is a static of the launcher; a test that adds or deletes a page puts it back. */
    @After
    public void restorePageCount() {
        Launcher.screenCount = pageCount;
    }

    /** Menu key, then the menu's third item (screen management); the manager is laid out and drawn. */
    private static ScreenManagerWorkspace openManager(Launcher launcher) {
        // onKeyUp is called directly; a second of frames lets the menu open before its list is
        // used.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        frames(launcher, 1000);
        ListView list = (ListView) launcher.findViewById(R.id.menu_list_view);
        // The item is clicked with no view; only position and id 3 are passed.
        list.performItemClick(null, 3, 3);
        frames(launcher, 1000);
        return (ScreenManagerWorkspace) find(launcher.getDragLayer(), ScreenManagerWorkspace.class);
    }

    /** Lays the window out and runs the main thread for ms, drawing a frame every 16 ms. */
    private static void frames(Launcher launcher, int ms) {
        View root = launcher.getWindow().getDecorView();
        // Each step idles 16 ms, then measures, lays out and draws onto an off-screen 480x800
        // bitmap; for 1000 ms the loop runs for t = 0, 16, ... 992, which is 63 frames or 1008 ms
        // of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.draw(canvas);
        }
    }

    /**
     * The same depth-first search as the base's find, but matching by class and returning the
     * first instance.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The thumbnails in slot order (the view id is the page). */
    private static List<ScreenManagerWorkspaceItem> thumbnails(ScreenManagerWorkspace manager) {
        // The manager's grid has three columns, so a thumbnail at cellX, cellY goes into slot
        // cellY * 3 + cellX; cell 1,1 is slot 4. Children that are not thumbnails, such as the add
        // button, are skipped.
        ViewGroup host = ((CellLayout) manager.findViewById(R.id.sm_content)).getShortcutHost();
        ScreenManagerWorkspaceItem[] slots = new ScreenManagerWorkspaceItem[host.getChildCount()];
        int n = 0;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            if (child instanceof ScreenManagerWorkspaceItem) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                slots[lp.cellY * 3 + lp.cellX] = (ScreenManagerWorkspaceItem) child;
                n++;
            }
        }
        List<ScreenManagerWorkspaceItem> out = new ArrayList<ScreenManagerWorkspaceItem>();
        // The first n slots are returned, so the n thumbnails are taken to fill slots 0 to n-1 in
        // page order.
        for (int i = 0; i < n; i++) {
            out.add(slots[i]);
        }
        return out;
    }

    private static int[] centre(Launcher launcher, View view) {
        int[] loc = new int[2];
        // getLocationInDragLayer gives the view's top-left in drag-layer coordinates; half its
        // size is added for the centre.
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        return new int[] {loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2};
    }

    private static void touch(Launcher launcher, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private int desktopRows(int screen) {
        // Counts favorites rows on the pages (container -100) for one screen.
        return rows("container=-100 and screen=?", String.valueOf(screen));
    }

    @Test
    public void screenManagementShowsAThumbnailPerPageAndATapOpensThatPage() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        ScreenManagerWorkspace manager = openManager(launcher);
        assertEquals(View.VISIBLE, manager.getVisibility());
        assertEquals(View.INVISIBLE, workspace.getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.hotseat).getVisibility());
        List<ScreenManagerWorkspaceItem> items = thumbnails(manager);
        assertEquals(5, items.size());
        assertNotNull(find(manager, AddButton.class));
        // A positive width shows the thumbnails were laid out by frames.
        assertTrue(items.get(2).getWidth() > 0);

        items.get(2).performClick();
        frames(launcher, 1000);
        assertEquals(2, workspace.getCurrentPage());
        assertEquals(View.VISIBLE, workspace.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.hotseat).getVisibility());
        assertEquals(View.GONE, manager.getVisibility());
    }

    @Test
    public void draggingAThumbnailMovesItsPageAndItsItems() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        int onPage0 = desktopRows(0);
        int onPage1 = desktopRows(1);
        assertTrue(onPage0 > 0 && onPage1 > 0);
        View page0 = workspace.getChildAt(0);
        View page1 = workspace.getChildAt(1);
        ScreenManagerWorkspace manager = openManager(launcher);
        List<ScreenManagerWorkspaceItem> items = thumbnails(manager);

        // Long-press page 0's thumbnail and drag it onto the slot of page 2, resting there.
        int[] from = centre(launcher, items.get(0));
        int[] to = centre(launcher, items.get(2));
        // The down goes to the drag layer first, then performLongClick starts the drag; the five
        // moves keep y on the target and step x by fifths of the distance, 64 px each for a 320 px
        // gap, with 50 ms of frames after each.
        touch(launcher, MotionEvent.ACTION_DOWN, from[0], from[1]);
        assertTrue(items.get(0).performLongClick());
        for (int i = 1; i <= 5; i++) {
            touch(launcher, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, to[1]);
            frames(launcher, 50);
        }
        frames(launcher, 500);
        touch(launcher, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(launcher, 500);
        // settle waits for the loader's worker so the moved rows are written before they are
        // counted.
        settle();

        // Pages 1 and 2 moved forward, page 0 is now the third page; its items went with it.
        assertSame(page1, workspace.getChildAt(0));
        assertSame(page0, workspace.getChildAt(2));
        // Rows follow their pages: page 1's count is now on screen 0, page 0's on screen 2, and
        // screen 1, formerly page 2, holds no rows.
        assertEquals(onPage1, desktopRows(0));
        assertEquals(0, desktopRows(1));
        assertEquals(onPage0, desktopRows(2));
        assertEquals(5, workspace.getChildCount());
    }

    @Test
    public void deletingAnEmptyPageIsAtOnceAndAPageWithItemsAsksFirst() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        int onPage1 = desktopRows(1);
        View page4 = workspace.getChildAt(4);
        ScreenManagerWorkspace manager = openManager(launcher);

        // Page 3 is empty: it goes at once and page 4 takes its place.
        thumbnails(manager).get(3).findViewById(R.id.zoom_delete_icon).performClick();
        // An empty page is removed without a dialog; pages after it shift down by one, so the old
        // page 4 view is now child 3.
        frames(launcher, 500);
        assertEquals(4, workspace.getChildCount());
        assertSame(page4, workspace.getChildAt(3));
        assertEquals(4, thumbnails(manager).size());

        // Page 0 has items: the confirm asks first; OK deletes the page and its rows.
        thumbnails(manager).get(0).findViewById(R.id.zoom_delete_icon).performClick();
        frames(launcher, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(4, workspace.getChildCount());
        // The positive button removes page 0; settle lets its rows be deleted and the remaining
        // screens renumbered.
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        frames(launcher, 500);
        settle();
        assertEquals(3, workspace.getChildCount());
        assertEquals(3, thumbnails(manager).size());
        // With two pages gone the screens renumber: the old page 1 is screen 0, and the old page
        // 2, which had no rows, is screen 1.
        assertEquals(onPage1, desktopRows(0));
        assertEquals(0, desktopRows(1));
    }

    /** The home page and an added page are kept over a new process; Home goes to the home page. */
    @Test
    public void theHomeIconMakesItsPageTheHomePage() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        ScreenManagerWorkspace manager = openManager(launcher);
        find(manager, AddButton.class).performClick();
        frames(launcher, 500);
        thumbnails(manager).get(3).findViewById(R.id.zoom_home_icon).performClick();
        frames(launcher, 100);
        // The add button made six pages; thumbnail 3's home icon makes page 3 the default screen.
        assertEquals(3, workspace.getDefaultScreen());
        thumbnails(manager).get(0).performClick();
        frames(launcher, 1000);
        assertEquals(0, workspace.getCurrentPage());
        // A HOME intent to the running launcher returns it to the default screen, not to the page
        // it was on.
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        frames(launcher, 1000);
        assertEquals(3, workspace.getCurrentPage());

        // A new process: the page count starts from its initial value again.
        Launcher.screenCount = pageCount;
        // Restoring the static count and resetting the model makes the next start build its pages
        // from stored state, as a new process would.
        app.getLauncherModel().resetLoadedState();
        Launcher second = start();
        // Six pages and default 3 must come back, so the added page and the home choice were both
        // stored.
        assertEquals(6, second.getWorkspaceView().getChildCount());
        assertEquals(3, second.getWorkspaceView().getDefaultScreen());
        assertEquals(3, second.getWorkspaceView().getCurrentPage());
    }

    /** Deleting the home page when it is the last one makes the page before it home, and keeps that. */
    @Test
    public void deletingTheLastPageWhileItIsHomeMovesHomeToThePageBefore() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        ScreenManagerWorkspace manager = openManager(launcher);
        find(manager, AddButton.class).performClick();
        frames(launcher, 500);
        thumbnails(manager).get(5).findViewById(R.id.zoom_home_icon).performClick();
        frames(launcher, 100);
        assertEquals(5, workspace.getDefaultScreen());
        thumbnails(manager).get(5).findViewById(R.id.zoom_delete_icon).performClick();
        frames(launcher, 500);
        assertEquals(5, workspace.getChildCount());
        // Page 5 was both home and the last page; after deleting it, page 4 is home and the same
        // index is stored under default_screen in the screen_setting preferences, where -1 would
        // mean nothing was stored.
        assertEquals(4, workspace.getDefaultScreen());
        assertEquals(4, app.getSharedPreferences("screen_setting", 0).getInt("default_screen", -1));
    }

    @Test
    public void theAddButtonAddsAPage() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        ScreenManagerWorkspace manager = openManager(launcher);
        find(manager, AddButton.class).performClick();
        frames(launcher, 500);
        assertEquals(6, workspace.getChildCount());
        assertEquals(6, thumbnails(manager).size());
        // The button moved on to the next slot.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) find(manager, AddButton.class).getLayoutParams();
        // Six thumbnails fill slots 0 to 5, so the button moves to slot 6, which in a three-column
        // grid is cell 0,2.
        assertEquals(0, lp.cellX);
        assertEquals(2, lp.cellY);
    }
}
