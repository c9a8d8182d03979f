/*
 * Shared Robolectric setup: before each test it takes the application, empties the static
 * wallpaper listener list, marks the current version as already run and installs five launcher
 * apps into the shadow package manager. start resolves the manifest's HOME activity, runs it
 * through setup, waits on settle and lays the window out at 480x800; icons, collect and find walk
 * the view tree by ShortcutInfo tags, and rows counts favorites rows. An app installed after start
 * reaches a running launcher only through a package broadcast.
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
import org.robolectric.shadows.ShadowPackageManager;

/** Starts the launcher from the HOME intent as the manifest declares it, with five apps installed. */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {

    /**
     * Set in installApps before each test; the cast needs the test application to be a
     * LauncherApplication.
     */
    LauncherApplication app;

    @Before
    public void installApps() throws Exception {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // A menu a previous test left open stays a wallpaper listener in this JVM; its launcher is gone.
        java.lang.reflect.Field listeners = WallpaperUtils.class.getDeclaredField("listeners");
        // The field is reached by reflection and its list emptied in place, not replaced.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        // This version ran before, as for a user past the welcome pages (Launcher.showWhatsnews).
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        com.zenlanor.cma.AppPreferences.getInstance().setVersions(version, version);
        install("com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        install("com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts");
        install("com.android.settings", "com.android.settings.Settings", "Settings");
        install("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
    }

    /**
     * addActivityIfNotPresent hands back the existing entry on a second call, so reinstalling only
     * relabels it; the label goes on both the activity and its application so either lookup finds
     * it, and the MAIN plus LAUNCHER filter makes the activity resolve for launcher queries.
     */
    void install(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /** Lets the loader's worker thread and the main thread finish what they have queued. */
    static void settle() throws Exception {
        // Each round posts a marker to the worker handler and waits for it, so what was posted
        // there before it has run; idling the main looper then runs what the worker handed back.
        // Five rounds cover work that passes between the threads up to five times, and a marker
        // not run within 20 seconds fails the test.
        for (int round = 0; round < 5; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            LauncherModel.getWorkerHandler().post(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Launcher start() throws Exception {
        // setPackage keeps resolution inside this app, so the test builds whichever class the
        // manifest gives the HOME filter; asSubclass throws if that class is not a Launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        ActivityController<? extends Launcher> controller = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Launcher.class), home).setup();
        settle();
        // The window is measured and laid out at exactly 480x800 so later size and position checks
        // see those dimensions.
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return controller.get();
    }

    /** Icons as "title@container/screen:x,y", dock (-101) and pages (-100), in view order. */
    static List<String> icons(Launcher launcher) {
        // Pages are walked before the hotseat, so page icons come first in the list.
        ArrayList<String> out = new ArrayList<String>();
        collect(launcher.getWorkspaceView(), out);
        collect(launcher.findViewById(R.id.hotseat), out);
        return out;
    }

    static void collect(View view, List<String> out) {
        // A ViewGroup whose first child carries the same ShortcutInfo is skipped so that the inner
        // child, reached by the recursion, is the only entry: a wrapper tagged X around a view
        // tagged X gives one string, not two.
        if (view.getTag() instanceof ShortcutInfo && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 && view.getTag() == ((ViewGroup) view).getChildAt(0).getTag())) {
            ShortcutInfo info = (ShortcutInfo) view.getTag();
            out.add(info.title + "@" + info.container + "/" + info.screen + ":" + info.cellX + "," + info.cellY);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first, parent before children; the first match wins, and null means no view has that
     * title, which the removal test relies on.
     */
    static View find(View view, String title) {
        if (view.getTag() instanceof ShortcutInfo && title.equals(((ShortcutInfo) view.getTag()).title.toString())) {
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

    /**
     * The selection needs exactly one ? for the single argument; the cursor is closed after
     * counting.
     */
    int rows(String selection, String arg) {
        Cursor c = app.getContentResolver().query(LauncherFavorites.CONTENT_URI, null, selection, new String[] {arg}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
