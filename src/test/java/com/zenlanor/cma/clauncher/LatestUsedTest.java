/*
 * Robolectric tests for the built-in "Latest used" entry. Recent tasks are set on the shadow
 * ActivityManager before LatestUsedActivity is built, because that is when it reads them. task
 * gives each one a MAIN/LAUNCHER base intent for one component, and the activity shows one grid
 * item per task. The first test reaches the activity through the drawer icon. The second builds it
 * directly, for an app installed after the launcher loaded its apps.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.latestused.LatestUsedActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Latest used apps: the built-in icon in the drawer opens the recent tasks; one tap starts one. */
public class LatestUsedTest extends LauncherTestBase {

    /**
     * Only baseIntent is set; the grid item and the started component both come from its
     * component.
     */
    private static ActivityManager.RecentTaskInfo task(String pkg, String cls) {
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(pkg, cls));
        return info;
    }

    /**
     * Depth-first search by ItemInfo title; String.valueOf turns a null title into "null".
     */
    private static View findTitled(View view, String title) {
        if (view.getTag() instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) view.getTag()).title))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findTitled(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theIconListsTheRecentTasksAndStartsOne() throws Exception {
        // Two tasks are set before start, so they are present when the icon opens
        // LatestUsedActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Arrays.asList(
                task("com.android.calculator2", "com.android.calculator2.Calculator"),
                task("com.android.deskclock", "com.android.deskclock.DeskClock")));
        Launcher launcher = start();
        launcher.showAllApps();
        settle();
        // The window is laid out at 480x800 so the drawer has child views for findTitled.
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View icon = findTitled(launcher.mAppsCustomizeHost, "Latest used");
        assertNotNull(icon);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LatestUsedActivity.class.getName(), started.getComponent().getClassName());

        LatestUsedActivity recent = Robolectric.buildActivity(LatestUsedActivity.class, started).setup().get();
        GridView grid = (GridView) recent.findViewById(R.id.gv_show_latest_used);
        // Two tasks give two grid items, in the order the tasks were set.
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        // Labels longer than four letters are cut: "Calculator" shows as "Calc..".
        assertEquals("Calc..", ((TextView) first.findViewById(R.id.tv_title_name)).getText().toString());

        // The tap starts the task's component and finishes the activity.
        grid.performItemClick(first, 0, 0);
        assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"),
                shadowOf(recent).getNextStartedActivity().getComponent());
        assertTrue(recent.isFinishing());
    }

    /** A recent task whose app the launcher does not list starts as it was recorded. */
    @Test
    public void aTaskTheLauncherDoesNotListStartsItsOwnActivity() throws Exception {
        start();
        // Installed after the launcher loaded its apps.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        // Installed after start, so the launcher's loaded apps do not include Notes.
        install(notes.getPackageName(), notes.getClassName(), "Notes");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Arrays.asList(
                task(notes.getPackageName(), notes.getClassName())));
        // Built without an intent; the list comes only from the recent tasks.
        LatestUsedActivity recent = Robolectric.buildActivity(LatestUsedActivity.class).setup().get();
        GridView grid = (GridView) recent.findViewById(R.id.gv_show_latest_used);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The started component is the one recorded in the task's base intent.
        assertEquals(notes, shadowOf(recent).getNextStartedActivity().getComponent());
    }
}
