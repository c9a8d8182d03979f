/*
 * Drives the launcher with real touch events to drag an app icon out of the all-apps drawer, then
 * checks where it ends up. openDrawerAt opens and lays out the drawer, and pressAndDragTo
 * long-presses the icon and slides the finger onto a drop target. Each test then sends ACTION_UP,
 * lets frames run so animations finish, and inspects the workspace, the stored rows or the started
 * intent. Touch points come from centre in drag-layer coordinates, so the window must be laid out
 * before any touch.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Long-press and drag out of the all-apps drawer: onto "to home" and onto the delete target. */
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = DragAndFolderTest.NoWallpaper.class)
public class DrawerDragTest extends LauncherTestBase {

    /**
     * Every event goes to the drag layer with the current uptime as both down time and event time.
     * Coordinates are in the same drag-layer space that centre returns.
     */
    private static void touch(Launcher launcher, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Converts the view's position into drag-layer coordinates and adds half its size. For
     * example, a 96x96 view at (192, 700) gives (240, 748); integer division drops odd halves.
     */
    private static int[] centre(Launcher launcher, View view) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        return new int[] {loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2};
    }

    /** Runs the main thread for ms, drawing a frame every 16 ms. */
    private static void frames(Launcher launcher, int ms) {
        View root = launcher.getWindow().getDecorView();
        // The offscreen bitmap is the same 480x800 the window is laid out at. Drawing after each
        // idle step lets animations that advance on draw keep pace with the looper clock.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Runs ceil(ms/16) frames: 500 ms gives 32 frames, which is 512 ms of looper time.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** Opens the drawer from the dock's all-apps item and returns the drawer icon of the app. */
    private static PagedViewIcon openDrawerAt(Launcher launcher, String title) throws Exception {
        View root = launcher.getWindow().getDecorView();
        find(launcher.findViewById(R.id.hotseat), "Apps").performClick();
        // Settling and laying out twice lets work posted during the first layout run and be laid
        // out before the icons are read.
        for (int i = 0; i < 2; i++) {
            settle();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        // Matches on the icon's visible text and the first match wins. A missing title fails the
        // test instead of returning null.
        for (PagedViewIcon icon : DrawerTest.icons(launcher)) {
            if (title.equals(icon.getText().toString())) {
                return icon;
            }
        }
        throw new AssertionError(title + " not in the drawer");
    }

    /** Puts a finger on the drawer icon, long-presses it and moves in steps onto the view. */
    private static void pressAndDragTo(Launcher launcher, View icon, View to) throws Exception {
        // A finger on the screen puts the window in touch mode; the drawer drags only then.
        java.lang.reflect.Method touchMode = Class.forName("android.view.ViewRootImpl").getDeclaredMethod("ensureTouchMode", boolean.class);
        touchMode.setAccessible(true);
        // The decor view's parent is the window's ViewRootImpl, the object that declares
        // ensureTouchMode.
        touchMode.invoke(launcher.getWindow().getDecorView().getParent(), true);
        int[] from = centre(launcher, icon);
        touch(launcher, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The long click must be consumed for a drag to begin. The 500 ms of frames then let
        // posted work and animations run before the finger moves.
        assertTrue(icon.performLongClick());
        frames(launcher, 500);
        int[] end = centre(launcher, to);
        // Moves in five equal steps of i/5 of the way. From x 100 to x 350 the moves land at 150,
        // 200, 250, 300 and 350, so the last one is exactly on the target's centre.
        for (int i = 1; i <= 5; i++) {
            touch(launcher, MotionEvent.ACTION_MOVE, from[0] + (end[0] - from[0]) * i / 5, from[1] + (end[1] - from[1]) * i / 5);
        }
    }

    @Test
    public void holdingADrawerAppOnToHomeAddsItsShortcutToThePageAndKeepsIt() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        int page = workspace.getCurrentPage();
        int[] cell = new int[2];
        // The vacant cell is recorded before the drawer opens, because the test later expects the
        // app in exactly that cell.
        assertTrue(workspace.getCurrentDropLayout().findFirstVacantCell(cell));
        // Baseline count of matching rows; after the drop there must be exactly one more.
        int before = rows("intent LIKE ? AND container=-100", "%calculator2%");
        PagedViewIcon calculator = openDrawerAt(launcher, "Calculator");
        DropTargetBar bar = (DropTargetBar) launcher.findViewById(R.id.drop_target_bar);
        pressAndDragTo(launcher, calculator, bar.getHomeDropTarget());
        assertTrue(bar.getHomeDropTarget().isShown());
        // Held over "to home" for 800 ms, the app lands on the first free cell of the page.
        frames(launcher, 1200);
        int[] end = centre(launcher, bar.getHomeDropTarget());
        touch(launcher, MotionEvent.ACTION_UP, end[0], end[1]);
        frames(launcher, 600);
        settle();
        // The expected entry combines the title, container, saved page and vacant cell. For
        // example, page 2 and cell (0, 1) give "Calculator@-100/2:0,1".
        String placed = "Calculator@-100/" + page + ":" + cell[0] + "," + cell[1];
        assertTrue(icons(launcher).toString(), icons(launcher).contains(placed));
        assertEquals(before + 1, rows("intent LIKE ? AND container=-100", "%calculator2%"));
        // Adding to home leaves the app in the drawer, and the drop-target bar must be hidden once
        // the drag ends.
        assertTrue(DrawerTest.labels(launcher).contains("Calculator"));
        assertFalse(bar.dragTargetBar.isShown());

        // Clearing the loaded state makes the second start load again, so finding the shortcut
        // there shows it was stored and not only held in memory.
        app.getLauncherModel().resetLoadedState();
        Launcher second = start();
        assertTrue(icons(second).toString(), icons(second).contains(placed));
    }

    @Test
    public void droppingADrawerAppOnTheDeleteTargetAsksToUninstallIt() throws Exception {
        Launcher launcher = start();
        PagedViewIcon clock = openDrawerAt(launcher, "Clock");
        DropTargetBar bar = (DropTargetBar) launcher.findViewById(R.id.drop_target_bar);
        pressAndDragTo(launcher, clock, bar.getDeleteDropTarget());
        int[] end = centre(launcher, bar.getDeleteDropTarget());
        // Releases straight onto the delete target without the hover wait used in the other test.
        touch(launcher, MotionEvent.ACTION_UP, end[0], end[1]);
        frames(launcher, 600);
        settle();
        // The uninstall request is the next started intent: ACTION_DELETE with a package URI
        // naming the dragged app's package.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.android.deskclock", started.getDataString());
        // Only the request is sent: the app stays until the system removes the package.
        assertTrue(DrawerTest.labels(launcher).contains("Clock"));
    }
}
