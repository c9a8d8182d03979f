/*
 * Robolectric tests for recommended apps in the default layout's tools folder. startWithTools
 * installs the folder's two apps, starts StandInServer, mounts external storage with space and
 * switches the recommend preference on. openFolder clicks the first FolderIcon; pull drags the
 * folder's items past their end, which requests the folder type's list from the server, and tap
 * clicks the first recommended item and returns the intent it started. Robolectric only records
 * started activities, so RecommendDownloadActivity is built separately from that intent.
 * folderRequests counts the list requests the server recorded, which shows whether a pull asked
 * again.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.recommend.ShowDialogShadow;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The default layout's tools folder: pulling it open past its end loads the recommended apps of its
 * folder type; a tap on one downloads it, then offers the install.
 */
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {DragAndFolderTest.NoWallpaper.class, ShowDialogShadow.class})
public class FolderRecommendTapTest extends LauncherTestBase {

    // Clicks only when no folder is open, so repeated calls reuse the open one; 600 ms of frames
    // let the open finish first.
    static Folder openFolder(Launcher launcher) {
        Workspace workspace = launcher.getWorkspaceView();
        if (workspace.getOpenFolder() == null) {
            folderIcon(workspace).performClick();
            DragAndFolderTest.frames(launcher, 600);
        }
        return workspace.getOpenFolder();
    }

    // Depth-first search returning the first FolderIcon under the view, or null.
    static FolderIcon folderIcon(android.view.View view) {
        if (view instanceof FolderIcon) {
            return (FolderIcon) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                FolderIcon found = folderIcon(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the folder's items up past their end, from the first item, and lets go. */
    static void pull(android.view.View scrollView) {
        // All events share the down time t. Ten moves go 16 ms apart and 20 px up each, from y 90
        // to -110, and the up comes at t + 400 at y -110: a 200 px upward drag.
        long t = android.os.SystemClock.uptimeMillis();
        int x = 20;
        int y = 90;
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    Intent tap(Launcher launcher) throws Exception {
        Folder folder = openFolder(launcher);
        GridView grid = (GridView) folder.findViewById(R.id.grid_view);
        // The item view for position 0 is built from the adapter, so the click works whether or
        // not the grid has laid it out.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the launcher afresh, with the apps of the default layout's tools folder installed. */
    Launcher startWithTools() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total, free and available blocks on external storage, so StatFs
        // readings there show free space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        install("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder", "Sound Recorder");
        install("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList", "Downloads");
        Launcher launcher = start();
        // The advanced settings' switch is on, as on a fresh install (AppPreferences outlives earlier tests).
        com.zenlanor.cma.AppPreferences.getInstance().setFolderAppsRecommend(true);
        return launcher;
    }

    static int folderRequests() throws Exception {
        int n = 0;
        for (com.google.gson.JsonObject record : StandInServer.records()) {
            // Each recorded path ending in /recommendapp/list.do counts as one list request.
            n += record.get("path").getAsString().endsWith("/recommendapp/list.do") ? 1 : 0;
        }
        return n;
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, sleeping 100 ms and idling the main looper each time (about 10
        // s). It returns quietly on timeout, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPullLoadsTheFolderTypesAppsAndATapDownloadsThenOffersTheInstall() throws Exception {
        Folder open = openFolder(startWithTools());
        Launcher launcher = open.launcher;
        assertEquals("Tools", open.info.title.toString());
        assertEquals(2, open.info.contentCount());
        pull(open.scrollView);
        // The list arrives from a background request, so the test waits until recommendList fills.
        idleUntil(() -> !open.recommendList.isEmpty());
        assertEquals(2, open.recommendList.size());
        assertEquals(android.view.View.VISIBLE, open.findViewById(R.id.bottom_bar_container).getVisibility());
        GridView grid = (GridView) open.findViewById(R.id.grid_view);
        assertEquals("Torch", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        // A page of fewer than 4 apps was the last: pulling again asks the server nothing more.
        int asked = folderRequests();
        pull(open.scrollView);
        DragAndFolderTest.frames(launcher, 300);
        assertEquals(asked, folderRequests());

        Intent started = tap(launcher);
        assertEquals(RecommendDownloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CLocker", started.getStringExtra("app_title"));
        // Building the activity shows the offer dialog; its positive button starts the download,
        // and the loop then polls up to about 10 s for the install intent.
        RecommendDownloadActivity download = Robolectric.buildActivity(RecommendDownloadActivity.class, started).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("CLocker", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.custom_alert_positive).performClick();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(download).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent's data is the saved file's path: named after the app title plus .apk,
        // and not empty.
        File apk = new File(install.getData().getPath());
        assertEquals("CLocker.apk", apk.getName());
        assertTrue(apk.length() > 0);

        // Downloaded already: the second tap offers the install instead.
        RecommendDownloadActivity again = Robolectric.buildActivity(RecommendDownloadActivity.class, tap(launcher)).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.str_recommend_install_des),
                ((TextView) ask.findViewById(R.id.custom_alert_message)).getText().toString());
    }

    @Test
    public void aFolderTypeTheServerDoesNotKnowListsNothingAndSaysSo() throws Exception {
        startWithTools();
        ContentValues type = new ContentValues();
        type.put("folder_type", "unknown");
        // Rewrites folder_type on the one folder row; exactly one row must change. Resetting the
        // model makes the restarted launcher read the new type.
        assertEquals(1, app.getContentResolver().update(LauncherFavorites.CONTENT_URI, type, "itemType=2", null));
        app.getLauncherModel().resetLoadedState();
        Folder open = openFolder(start());
        pull(open.scrollView);
        // Waits for the failure toast; afterwards the list must stay empty and the bottom bar
        // gone.
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.recommend_can_not_get_data)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.recommend_can_not_get_data)));
        assertTrue(open.recommendList.isEmpty());
        assertEquals(android.view.View.GONE, open.findViewById(R.id.bottom_bar_container).getVisibility());
    }
}
