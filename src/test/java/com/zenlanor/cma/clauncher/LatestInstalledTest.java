/*
 * Robolectric test, run without LauncherTestBase, for the built-in latest-installed list. It
 * installs three launchable apps with distinct firstInstallTime values, starts the Launcher from a
 * HOME intent and opens the drawer. It then clicks the "Latest installed" item and builds the
 * activity that was started. Finally it checks the grid's order and that one tap starts the app
 * and finishes the list.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Latest installed apps: the built-in icon opens the list, newest install first. */
@RunWith(RobolectricTestRunner.class)
public class LatestInstalledTest {

    private LauncherApplication app;

    /**
     * Registers the activity with labels on both the activity and its application, plus a
     * MAIN/LAUNCHER filter so launcher queries find it. firstInstallTime on the package info is
     * the value the list orders by.
     */
    private void install(String pkg, String cls, String label, long installTime) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
        pm.getInternalMutablePackageInfo(pkg).firstInstallTime = installTime;
    }

    /**
     * Depth-first search by ItemInfo title; String.valueOf turns a null title into "null" instead
     * of throwing.
     */
    private static View find(View view, String title) {
        if (view.getTag() instanceof ItemInfo && title.equals(String.valueOf(((ItemInfo) view.getTag()).title))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theIconListsAppsNewestInstallFirstAndOpensOne() throws Exception {
        // There is no base class here, so app is set at the start of the test, before install uses
        // it.
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock", 1000L);
        install("com.example.notes", "com.example.notes.Main", "Notes", 3000L);
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calc", 2000L);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        LauncherTestBase.settle();

        // The built-in app is not on the default pages; the user finds it in the drawer.
        launcher.showAllApps();
        LauncherTestBase.settle();
        // The drawer has no child views to search until the window is measured and laid out.
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View icon = find(launcher.mAppsCustomizeHost, "Latest installed");
        assertNotNull(icon);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.zenlanor.cma.clauncher.latestinstalled.LatestInstalledActivity", started.getComponent().getClassName());

        android.app.Activity list = Robolectric.buildActivity(
                com.zenlanor.cma.clauncher.latestinstalled.LatestInstalledActivity.class, started).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gv_latest_installed);
        // The install times are 3000, 2000 and 1000, so Notes comes first and Calc second; Clock's
        // place is not checked.
        assertEquals("Notes", String.valueOf(((AppInfo) grid.getAdapter().getItem(0)).title));
        assertEquals("Calc", String.valueOf(((AppInfo) grid.getAdapter().getItem(1)).title));

        // Tapping position 0 starts Notes and finishes the list activity.
        grid.performItemClick(null, 0, 0);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
                shadowOf(list).getNextStartedActivity().getComponent());
        assertTrue(list.isFinishing());
    }
}
