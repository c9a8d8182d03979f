/*
 * Drives drag and drop on the home screen with synthetic touches on the drag layer. It covers page
 * turns, the delete target, making folders, renaming them and dragging apps out, then checks views
 * and favorites rows. Helpers turn views and cells into drag-layer coordinates, start a drag with
 * a long press, and move in five steps. frames advances the main looper one drawn frame at a time
 * so scrolls and animations finish. settle must run before the database is queried. NoWallpaper
 * stands in for WallpaperManager so that opening a folder does not depend on a wallpaper.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;

/** Drag and drop, the delete target and folders on the home screen, from the HOME intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = DragAndFolderTest.NoWallpaper.class)
public class DragAndFolderTest extends LauncherTestBase {

    /**
     * A wallpaper service with no wallpaper set. Robolectric 4.18.1's own WallpaperManager shadow
     * needs a class android-all 15 lacks, and an open folder blurs the wallpaper behind it.
     */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        /**
         * Reports no live wallpaper and no wallpaper drawable, and drops the offset updates that
         * page scrolls send.
         */
        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return null;
        }

        @Implementation
        protected Drawable getDrawable() {
            return null;
        }

        @Implementation
        protected void setWallpaperOffsets(IBinder windowToken, float xOffset, float yOffset) {
        }
    }

    /** Touches the drag layer at (x, y), in its own coordinates. */
    static void touch(Launcher launcher, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, which is enough for the drag
        // layer to treat the event as current.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Centre of the view in drag-layer coordinates. */
    static int[] centre(Launcher launcher, View view) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        // For example, a 100x120 view at (40, 200) gives a centre of (90, 260).
        return new int[] {loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2};
    }

    /** Centre of cell (x, y) of the page, in drag-layer coordinates. */
    private static int[] cellCentre(Launcher launcher, CellLayout page, int x, int y) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, loc);
        // Page origin, plus padding, plus x whole cells and gaps, plus half a cell. With padding
        // 10, cell width 100, gap 5 and x = 2, that is 10 + 2 * 105 + 50 = 270 from the page's
        // left.
        return new int[] {loc[0] + page.getPaddingLeft() + x * (page.getCellWidth() + page.widthGap) + page.getCellWidth() / 2,
                loc[1] + page.getPaddingTop() + y * (page.getCellHeight() + page.heightGap) + page.getCellHeight() / 2};
    }

    /** Long-presses the view and moves the finger in steps to (x, y). */
    static void pressAndDrag(Launcher launcher, View view, int x, int y) {
        int[] from = centre(launcher, view);
        touch(launcher, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The DOWN lands before the long click, so the drag it starts tracks this touch.
        assertTrue(view.performLongClick());
        for (int i = 1; i <= 5; i++) {
            // Five equal steps with integer maths. Going from 100 to 350 gives 150, 200, 250, 300
            // and 350.
            touch(launcher, MotionEvent.ACTION_MOVE, from[0] + (x - from[0]) * i / 5, from[1] + (y - from[1]) * i / 5);
        }
    }

    /** Runs the main thread for ms, drawing a frame every 16 ms so scrolls move on. */
    static void frames(Launcher launcher, int ms) {
        View root = launcher.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    @Test
    public void draggingAnIconToAnEmptyCellOfAnotherPageMovesItAndStoresIt() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        View clock = find(workspace, "Clock");
        int page = workspace.getCurrentPage();
        // Over the right edge the pages turn to the next one.
        pressAndDrag(launcher, clock, 478, 300);
        // A second of frames lets the page scroll finish before the target page is read.
        frames(launcher, 1000);
        assertEquals(page + 1, workspace.getCurrentPage());
        CellLayout next = (CellLayout) workspace.getChildAt(page + 1);
        int[] cell = new int[2];
        assertTrue(next.findFirstVacantCell(cell));
        int[] to = cellCentre(launcher, next, cell[0], cell[1]);
        touch(launcher, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(launcher, MotionEvent.ACTION_UP, to[0], to[1]);
        settle();
        assertEquals(clock, next.getChildAtCell(cell[0], cell[1]));
        // The stored row must record the new screen and cell of the deskclock shortcut.
        assertEquals(1, rows("intent LIKE ? AND screen=" + (page + 1) + " AND cellX=" + cell[0] + " AND cellY=" + cell[1], "%deskclock%"));

        app.getLauncherModel().resetLoadedState();
        Launcher second = start();
        // Workspace items appear in icons() under container -100, the value the workspace rows
        // carry in these queries.
        assertTrue(icons(second).toString(), icons(second).contains("Clock@-100/" + (page + 1) + ":" + cell[0] + "," + cell[1]));
    }

    @Test
    public void droppingAShortcutOnTheDeleteTargetRemovesItAndTheBarHidesAfter() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        View clock = find(workspace, "Clock");
        DropTargetBar bar = (DropTargetBar) launcher.findViewById(R.id.drop_target_bar);
        // The bar is hidden until a drag starts.
        assertFalse(bar.dragTargetBar.isShown());
        int[] from = centre(launcher, clock);
        // A 20 px move starts the drag without leaving the icon's own cell.
        pressAndDrag(launcher, clock, from[0], from[1] - 20);
        frames(launcher, 600);
        assertTrue(bar.dragTargetBar.isShown());
        int[] to = centre(launcher, bar.getDeleteDropTarget());
        touch(launcher, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(launcher, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(launcher, 600);
        settle();
        assertNull(find(workspace, "Clock"));
        assertEquals(0, rows("intent LIKE ?", "%deskclock%"));
        // Once the drop is done, the bar hides again.
        assertFalse(bar.dragTargetBar.isShown());
    }

    @Test
    public void droppingAnIconOnAnotherMakesAFolderHoldingBoth() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        View clock = find(workspace, "Clock");
        View calculator = find(workspace, "Calculator");
        // The target's screen and cell are saved before the drop, because the Calculator view
        // leaves that cell when the folder takes it.
        ShortcutInfo target = (ShortcutInfo) calculator.getTag();
        int screen = target.screen;
        int cellX = target.cellX;
        int cellY = target.cellY;
        int[] to = centre(launcher, calculator);
        pressAndDrag(launcher, clock, to[0], to[1]);
        touch(launcher, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(launcher, 600);
        settle();
        View there = ((CellLayout) workspace.getChildAt(screen)).getChildAtCell(cellX, cellY);
        assertTrue(String.valueOf(there), there instanceof FolderIcon);
        FolderInfo folder = (FolderInfo) there.getTag();
        // The folder row sits on the workspace, and both apps' rows now name the folder as their
        // container.
        assertEquals(1, rows("_id=? AND itemType=2 AND container=-100", String.valueOf(folder.id)));
        assertEquals(2, rows("container=?", String.valueOf(folder.id)));
        assertNull(find(workspace, "Clock"));
        assertNull(find(workspace, "Calculator"));
    }

    /**
     * Depth-first search that returns the first FolderIcon found, or null.
     */
    private static FolderIcon folderIcon(View view) {
        if (view instanceof FolderIcon) {
            return (FolderIcon) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FolderIcon found = folderIcon(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAFolderOpensItAndItsTitleRenamesIt() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        FolderIcon icon = dropClockOnCalculator(launcher);
        icon.performClick();
        frames(launcher, 600);
        Folder folder = workspace.getOpenFolder();
        assertNotNull(folder);
        assertNotNull(find(folder, "Clock"));
        assertNotNull(find(folder, "Calculator"));

        folder.nameEdit.setText("Tools");
        // The DONE action commits the typed title, and settle lets the folder row be updated.
        folder.nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(1, rows("title=? AND itemType=2", "Tools"));

        launcher.onBackPressed();
        frames(launcher, 600);
        // Back closes the open folder.
        assertNull(workspace.getOpenFolder());
    }

    /** Drags Clock onto Calculator: the folder icon the drop makes. */
    static FolderIcon dropClockOnCalculator(Launcher launcher) throws Exception {
        Workspace workspace = launcher.getWorkspaceView();
        int[] to = centre(launcher, find(workspace, "Calculator"));
        pressAndDrag(launcher, find(workspace, "Clock"), to[0], to[1]);
        touch(launcher, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(launcher, 600);
        settle();
        // Returns the first folder icon in the workspace, which is the one this drop made when no
        // other folder exists.
        return folderIcon(workspace);
    }

    /** The dock's Apps item dropped on Clock makes a folder; Apps tapped in it starts its entry activity, which closes the folder. */
    @Test
    public void theAllAppsItemInAFolderStartsItsEntryWhichShowsThePages() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        int[] to = centre(launcher, find(workspace, "Clock"));
        // The Apps item is dragged from the hotseat, not the workspace, onto Clock.
        pressAndDrag(launcher, find(launcher.findViewById(R.id.hotseat), "Apps"), to[0], to[1]);
        touch(launcher, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(launcher, 600);
        settle();
        folderIcon(workspace).performClick();
        frames(launcher, 600);
        find(workspace.getOpenFolder(), "Apps").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The class of the activity the launcher started is resolved, and that activity is built
        // with the same intent so its own code runs.
        String name = app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
        Activity entry = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), started).setup().get();
        frames(launcher, 600);
        assertNull(workspace.getOpenFolder());
        assertEquals(View.VISIBLE, workspace.getVisibility());
        assertTrue(entry.isFinishing());
        // The entry finishes and sends a HOME intent, while the launcher has already closed the
        // folder and shows the workspace.
        assertTrue(shadowOf(entry).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void draggingAnAppOutOfAnOpenFolderPutsItOnThePage() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        FolderIcon icon = dropClockOnCalculator(launcher);
        long folderId = ((FolderInfo) icon.getTag()).id;
        icon.performClick();
        frames(launcher, 600);
        Folder folder = workspace.getOpenFolder();
        // A finger on the screen puts the window in touch mode; the folder drags only then.
        java.lang.reflect.Method touchMode = Class.forName("android.view.ViewRootImpl").getDeclaredMethod("ensureTouchMode", boolean.class);
        touchMode.setAccessible(true);
        touchMode.invoke(launcher.getWindow().getDecorView().getParent(), true);

        // The page that takes drops is searched for a free cell, and Clock is dragged out onto it.
        CellLayout page = workspace.getCurrentDropLayout();
        int[] cell = new int[2];
        assertTrue(page.findFirstVacantCell(cell));
        int[] out = cellCentre(launcher, page, cell[0], cell[1]);
        pressAndDrag(launcher, find(folder, "Clock"), out[0], out[1]);
        touch(launcher, MotionEvent.ACTION_UP, out[0], out[1]);
        frames(launcher, 600);
        settle();
        assertEquals(find(workspace, "Clock"), page.getChildAtCell(cell[0], cell[1]));
        assertEquals(1, rows("intent LIKE ? AND container=-100", "%deskclock%"));
        // The deskclock row has moved from the folder to the workspace container.
        assertEquals(0, rows("intent LIKE ? AND container=" + folderId, "%deskclock%"));
    }

    @Test
    public void droppingAFolderOnTheDeleteTargetDeletesItWithItsApps() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        FolderIcon icon = dropClockOnCalculator(launcher);
        long folderId = ((FolderInfo) icon.getTag()).id;
        DropTargetBar bar = (DropTargetBar) launcher.findViewById(R.id.drop_target_bar);
        int[] from = centre(launcher, icon);
        pressAndDrag(launcher, icon, from[0], from[1] - 20);
        frames(launcher, 600);
        int[] delete = centre(launcher, bar.getDeleteDropTarget());
        touch(launcher, MotionEvent.ACTION_MOVE, delete[0], delete[1]);
        touch(launcher, MotionEvent.ACTION_UP, delete[0], delete[1]);
        frames(launcher, 600);
        settle();
        assertNull(folderIcon(workspace));
        // Both the folder row and every row it contained are gone.
        assertEquals(0, rows("_id=?", String.valueOf(folderId)));
        assertEquals(0, rows("container=?", String.valueOf(folderId)));
    }
}
