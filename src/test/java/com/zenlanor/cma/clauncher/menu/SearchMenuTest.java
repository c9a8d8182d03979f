/*
 * Drives the search screen opened from the launcher menu, with StandInServer answering the online
 * requests and keeping a record of each one. Each test installs apps, starts the launcher through
 * the LauncherMenuTest helpers, and clicks the menu's search row. It then builds SearchMenu from
 * the intent that was started, types into the search box, and reads rows through titles or through
 * laid-out child views. Online answers come back on other threads, so waits poll with sleeps and
 * main-looper idles, bounded by a number of rounds.
 */
package com.zenlanor.cma.clauncher.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchItem;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The search menu lists installed apps by prefix, else asks the online search. */
@RunWith(RobolectricTestRunner.class)
public class SearchMenuTest {

    /**
     * A row with an empty title reports its label instead, so header rows and app rows show up
     * side by side in one list of strings.
     */
    private static List<String> titles(ListView list) {
        ArrayList<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SearchItem item = (SearchItem) list.getAdapter().getItem(i);
            out.add(item.title.isEmpty() ? item.label : item.title);
        }
        return out;
    }

    @Test
    public void aPrefixListsInstalledAppsAndOtherwiseTheOnlineResults() throws Exception {
        // The server is started before the launcher, so every request the screen makes finds it.
        StandInServer.start();
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        LauncherMenuTest.install(app, "com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        LauncherMenuTest.install(app, "com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        Launcher launcher = LauncherMenuTest.start(app);
        LauncherMenuTest.openMenu(launcher);
        launcher.findViewById(R.id.menu_search_layout).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        SearchMenu menu = Robolectric.buildActivity(SearchMenu.class, open).setup().get();
        EditText box = (EditText) menu.findViewById(R.id.search_box);
        ListView list = (ListView) menu.findViewById(R.id.result_list);

        // "calc" matches Calculator but not Clock; the local match is ready after one main-looper
        // idle.
        box.setText("calc");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Installed apps, Calculator]", titles(list).toString());
        // Position 1 is the Calculator row under the "Installed apps" header.
        list.performItemClick(null, 1, 1);
        assertEquals(new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator"),
                shadowOf(menu).getNextStartedActivity().getComponent());

        // No installed label starts with "we", so the screen asks online; this polls for up to 10
        // seconds, 100 rounds of 100 ms, until the "Online apps" header shows.
        box.setText("we");
        for (int i = 0; i < 100 && !titles(list).contains("Online apps"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = titles(list);
        // Only titles starting with the typed prefix may be listed, so "Notes Plus" must be
        // absent.
        assertTrue(shown.toString(), shown.contains("Weather Pro") && shown.contains("WeChat Lite"));
        assertTrue(shown.toString(), !shown.contains("Notes Plus"));
        // Each online result shows its icon; the row under the installed apps says none matched.
        ImageView icon = (ImageView) list.getAdapter().getView(shown.indexOf("WeChat Lite"), null, list).findViewById(R.id.icon);
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        // With no local match, row 1 under the installed header is a plain TextView with the
        // no-match text.
        assertEquals("No app found", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Nothing online either: the list keeps that row once the answer is in.
        int asked = StandInServer.records().size();
        box.setText("qqq");
        for (int i = 0; i < 100 && StandInServer.records().size() == asked; i++) {
            Thread.sleep(50);
        }
        // The fixed 200 ms gives the empty answer time to come back before the main looper is
        // drained.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The header plus the no-match row: an empty online answer adds no section.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("No app found", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the text empties the list and hides the clear button.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, menu.findViewById(R.id.clear_button).getVisibility());
    }

    @Test
    public void anOnlineResultDownloadsWithANotificationAndEndsWithTheInstallRequest() throws Exception {
        StandInServer.start();
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        Launcher launcher = LauncherMenuTest.start(app);
        LauncherMenuTest.openMenu(launcher);
        launcher.findViewById(R.id.menu_search_layout).performClick();
        SearchMenu menu = Robolectric.buildActivity(SearchMenu.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.result_list);
        ((EditText) menu.findViewById(R.id.search_box)).setText("weather");
        // Polls for up to 10 seconds for the online result to be listed.
        for (int i = 0; i < 100 && !titles(list).contains("Weather Pro"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = menu.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Layout is needed before getChildAt returns rows; the adapter position minus the first
        // visible position gives the child index.
        root.layout(0, 0, 480, 800);
        View download = list.getChildAt(titles(list).indexOf("Weather Pro") - list.getFirstVisiblePosition()).findViewById(R.id.download);
        // External storage reads as mounted, with 100000 blocks in all, all free and available.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        download.performClick();
        Intent install = null;
        // The install request comes only after the download, so this polls for up to 10 seconds
        // for a started activity.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/Weather Pro.apk"));
        // The file must exist with content, not just be named.
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /**
     * Same exact 480 by 800 measure and layout as in LauncherMenuTest, so rows exist as child
     * views.
     */
    private static void layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void theUninstallToggleAsksToUninstallTheChosenApp() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        LauncherMenuTest.install(app, "com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        Launcher launcher = LauncherMenuTest.start(app);
        LauncherMenuTest.openMenu(launcher);
        launcher.findViewById(R.id.menu_search_layout).performClick();
        SearchMenu menu = Robolectric.buildActivity(SearchMenu.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.result_list);
        ((EditText) menu.findViewById(R.id.search_box)).setText("calc");
        shadowOf(Looper.getMainLooper()).idle();
        layout(menu);
        // Child 0 is the installed-apps header; its toggle switches the rows into a mode that
        // shows uninstall buttons, which needs another idle and layout.
        list.getChildAt(0).findViewById(R.id.section_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(menu);
        View uninstall = list.getChildAt(1).findViewById(R.id.uninstall_button);
        assertEquals(View.VISIBLE, uninstall.getVisibility());
        uninstall.performClick();
        // The delete request is read from the launcher's shadow, not the search screen's.
        Intent delete = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.android.calculator2", delete.getData().toString());
    }
}
