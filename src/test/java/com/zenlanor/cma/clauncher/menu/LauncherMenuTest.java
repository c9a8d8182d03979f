/*
 * Drives the launcher's menu under Robolectric and also provides static helpers that the
 * search-menu tests reuse. install registers a launchable activity with the shadow package
 * manager. start builds the home activity and waits, through settle, for the model's worker thread
 * and the main looper to go quiet. It then lays the window out at 480 by 800, and openMenu presses
 * the menu key and returns the laid-out menu list. The test clicks list rows and the
 * phone-settings and search rows, and reads each started intent from the launcher's shadow.
 */
package com.zenlanor.cma.clauncher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.elegant.theme.ThemeActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The menu key opens the launcher menu and its items start their screens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {
    /**
     * Set in installApps before each test, so the instance install overload can use it.
     */
    private LauncherApplication app;

    @Before
    public void installApps() {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Both apps are installed before the launcher starts, so the launcher can see them when it
        // loads.
        install("com.android.settings", "com.android.settings.Settings", "Settings");
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
    }

    /**
     * Static so other test classes can install apps into their own application; calling it twice
     * for one component reuses the registered activity.
     */
    static void install(LauncherApplication app, String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        // The label goes on both the activity and its application, so either label source gives
        // the same text.
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN action plus LAUNCHER category filter is what makes the activity show up as a
        // launchable app.
        pm.addIntentFilterForActivity(cn, filter);
    }

    private void install(String pkg, String cls, String label) {
        install(app, pkg, cls, label);
    }

    /**
     * Five rounds, because main-thread work can post new worker tasks and the worker can post
     * back.
     */
    static void settle() throws Exception {
        for (int round = 0; round < 5; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            // A marker posted behind any queued worker tasks: once it runs, the tasks queued
            // before it have been handled.
            LauncherModel.getWorkerHandler().post(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            // A worker that stays busy for 20 seconds fails the test here instead of hanging it.
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            // Runs whatever the worker posted back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Launcher start(LauncherApplication app) throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        // Resolving HOME within the app's own package finds the declared launcher activity;
        // asSubclass throws if that class is not a Launcher.
        String name = app.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        Launcher launcher = Robolectric.buildActivity(Class.forName(name).asSubclass(Launcher.class), home).setup().get();
        settle();
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // An exact 480 by 800 measure and layout gives the views real sizes, which the offscreen
        // window would not otherwise have.
        root.layout(0, 0, 480, 800);
        return launcher;
    }

    /** Presses the menu key and returns the menu's list, laid out. */
    static ListView openMenu(Launcher launcher) {
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // A second of idle time lets the menu's delayed and animated steps finish before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View root = launcher.getWindow().getDecorView();
        // The menu views appeared after the layout in start, so the window is laid out again
        // before the list is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return (ListView) launcher.findViewById(R.id.menu_list_view);
    }

    private static Intent click(Launcher launcher, ListView list, int position) {
        // The row view is null and the position doubles as the id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Returns null if the click started nothing.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void theMenuKeyOpensTheMenuAndItsItemsStartTheirScreens() throws Exception {
        Launcher launcher = start(app);
        ListView list = openMenu(launcher);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.clauncher_menu_inner).getVisibility());
        // Header row plus the six labels.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Settings", ((android.widget.TextView) launcher.findViewById(R.id.menu_phone_settings_text)).getText().toString());

        // Row 0 is the header, so positions 4, 5 and 6 are the last three labels.
        assertEquals(ThemeActivity.class.getName(), click(launcher, list, 4).getComponent().getClassName());
        Intent chooser = click(launcher, list, 5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("com.zenlanor.cma.clauncher.DesktopSettings", click(launcher, list, 6).getComponent().getClassName());

        launcher.findViewById(R.id.menu_phone_settings_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
        // Phone settings slides the menu out.
        assertEquals(View.GONE, launcher.findViewById(R.id.clauncher_menu_inner).getVisibility());

        // The menu is reopened because the phone-settings row closed it.
        openMenu(launcher);
        launcher.findViewById(R.id.menu_search_layout).performClick();
        // No idle is needed: the search screen is started on the click itself.
        assertEquals(SearchMenu.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // A second press of the menu key closes it.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, launcher.findViewById(R.id.clauncher_menu_inner).getVisibility());
    }
}
