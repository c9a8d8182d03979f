/*
 * Boots the launcher through LauncherTestBase.start with the five apps the base installs and
 * checks the first screens: the default placement, the rows a tall screen gets, launching on tap,
 * one-page swipes with the indicator, package broadcasts adding and removing icons and favorites
 * rows, a later start reading the favorites provider, and when the welcome activity opens. Views
 * and stored rows are read only through the base's icons, find and rows helpers.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowPackageManager;

/** The launcher's start jobs, from the HOME intent as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest extends LauncherTestBase {

    @Test
    public void firstStartCreatesTheDefaultWorkspaceAndShowsIt() throws Exception {
        Launcher launcher = start();
        List<String> shown = icons(launcher);
        // Entries read "title@container/screen:x,y": "Phone@-101" puts Phone in the dock and
        // "Clock@-100/" puts Clock on a page; the first check takes dock cell 0,0 or any dock
        // cell.
        assertTrue(shown.toString(), shown.contains("Phone@-101/0:0,0") || shown.toString().contains("Phone@-101"));
        assertTrue(shown.toString(), shown.toString().contains("Clock@-100/"));
        // The five installed apps and the dock's all-apps item.
        assertEquals(6, shown.size());
        // Six favorites rows of item type 0 match the six views, so each shown icon has a stored
        // row.
        assertEquals(6, rows("itemType=?", "0"));
        ScreenNumView indicator = (ScreenNumView) launcher.findViewById(R.id.screen_indicator);
        assertEquals(launcher.getWorkspaceView().getChildCount(), indicator.screenViews.size());
        assertTrue(indicator.screenViews.get(launcher.getWorkspaceView().getCurrentPage()).isSelected());
        // A label is centred under its icon, as it is drawn after the pre-draw pass.
        TextView clock = (TextView) find(launcher.getWorkspaceView(), "Clock");
        clock.getViewTreeObserver().dispatchOnPreDraw();
        // The text starts at the total left padding plus the line's start, less the scroll; a 100
        // px wide label with a 60 px line must start at 20 px, within 1 px.
        float left = clock.getTotalPaddingLeft() + clock.getLayout().getLineLeft(0) - clock.getScrollX();
        assertEquals((clock.getWidth() - clock.getLayout().getLineWidth(0)) / 2, left, 1f);
    }

    /** A 480x800 screen gets five rows: the default layout's last row is on the pages, also after the activity restarts. */
    @Test
    @Config(qualifiers = "w320dp-h533dp-hdpi")
    public void aTallScreenShowsTheFifthRow() throws Exception {
        // At hdpi the qualifiers give 480 by about 800 pixels; the second start, built after the
        // first, must lay out the same five rows, where cellY 4 is the fifth counting from 0.
        for (Launcher launcher : new Launcher[] {start(), start()}) {
            View settings = find(launcher.getWorkspaceView(), "Settings");
            CellLayout page = (CellLayout) launcher.getWorkspaceView().getChildAt(0);
            assertEquals(4, ((ItemInfo) settings.getTag()).cellY);
            assertEquals(5, page.getCountY());
            assertTrue(settings.getBottom() + " > " + page.getHeight(), settings.getBottom() <= page.getHeight());
        }
    }

    @Test
    public void tappingAnIconStartsItsApp() throws Exception {
        Launcher launcher = start();
        find(launcher.getWorkspaceView(), "Clock").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"), started.getComponent());
    }

    @Test
    public void swipingSnapsToTheNextPageAndTheIndicatorFollows() throws Exception {
        Launcher launcher = start();
        Workspace workspace = launcher.getWorkspaceView();
        int before = workspace.getCurrentPage();
        long t = SystemClock.uptimeMillis();
        // Down at x 400, ten moves of 30 px every 20 ms to x 100, up at 240 ms: a 300 px drag on a
        // 480 px wide screen.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        for (int i = 1; i <= 10; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 400 - i * 30, 300, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, 300, 0));
        // Two seconds of main-looper time let the snap scroll end; before + 1 must be an existing
        // page, so the start page is not the last.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(before + 1, workspace.getCurrentPage());
        ScreenNumView indicator = (ScreenNumView) launcher.findViewById(R.id.screen_indicator);
        assertTrue(indicator.screenViews.get(before + 1).isSelected());
    }

    @Test
    public void installedAndRemovedPackagesAddAndRemoveTheirIconAndRow() throws Exception {
        Launcher launcher = start();
        install("com.example.notes", "com.example.notes.Main", "Notes");
        // install sends no broadcast; the launcher learns of Notes only from this one, and settle
        // lets the loader write the row and bind the icon.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        settle();
        assertNotNull(find(launcher.getWorkspaceView(), "Notes"));
        assertEquals(1, rows("intent LIKE ?", "%com.example.notes%"));

        // Removed before the broadcast, so the app no longer resolves when the launcher handles
        // it.
        shadowOf(app.getPackageManager()).removePackage("com.android.settings");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.settings")));
        settle();
        assertNull(find(launcher.getWorkspaceView(), "Settings"));
        assertEquals(0, rows("intent LIKE ?", "%com.android.settings%"));
    }

    @Test
    public void aSecondStartLoadsTheLayoutFromTheDatabase() throws Exception {
        Launcher first = start();
        List<String> layout = icons(first);
        // Move Clock in the database only; the second start must show it there.
        ContentValues values = new ContentValues();
        values.put("cellX", 3);
        values.put("cellY", 3);
        // The resolver writes straight to the favorites table; the running launcher's views are
        // left where they were.
        app.getContentResolver().update(LauncherFavorites.CONTENT_URI, values, "intent LIKE ?", new String[] {"%deskclock%"});
        // Reset before the second start so that it reads the moved row from the database.
        app.getLauncherModel().resetLoadedState();
        Launcher second = start();
        List<String> again = icons(second);
        assertEquals(layout.size(), again.size());
        assertTrue(again.toString(), again.toString().contains("Clock@-100/") && again.toString().contains(":3,3"));
    }

    @Test
    public void theWelcomePagesOpenOnTheFirstStartOnly() throws Exception {
        // A fresh install: no version ran before.
        com.zenlanor.cma.AppPreferences.getInstance().setVersions(null, null);
        // This overrides the versions the base's @Before stored, so Whatsnews must start; the
        // second start opening nothing shows that the first one recorded the version.
        Launcher launcher = start();
        Intent welcome = shadowOf(launcher).getNextStartedActivity();
        assertEquals(com.zenlanor.cma.welcomeActivity.Whatsnews.class.getName(), welcome.getComponent().getClassName());
        // The same version starting again shows the home screen alone.
        assertNull(shadowOf(start()).getNextStartedActivity());
    }
}
