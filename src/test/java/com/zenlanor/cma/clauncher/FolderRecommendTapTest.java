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

/** Job 1: pulling an open folder past its end loads the recommended apps of its folder type; a tap on one downloads it, then offers the install. */
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {DragAndFolderTest.NoWallpaper.class, ShowDialogShadow.class})
public class FolderRecommendTapTest extends LauncherTestBase {

    static Folder openFolder(Launcher launcher) {
        Workspace workspace = launcher.getWorkspaceView();
        if (workspace.getOpenFolder() == null) {
            folderIcon(workspace).performClick();
            DragAndFolderTest.frames(launcher, 600);
        }
        return workspace.getOpenFolder();
    }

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
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Starts the launcher with a folder of the given type holding one item, and opens the folder. */
    Folder startWithFolder(String type) throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        start();
        // The advanced settings' switch is on, as on a fresh install (AppPreferences outlives earlier tests).
        com.zenlanor.cma.AppPreferences.getInstance().setFolderAppsRecommend(true);
        long folderId = app.allAppsDbHelper.generateFavoriteId();
        ContentValues folder = new ContentValues();
        folder.put("_id", folderId);
        folder.put("itemType", 2);
        folder.put("title", "Tools");
        folder.put("folder_type", type);
        folder.put("container", -100);
        folder.put("screen", 1);
        folder.put("cellX", 0);
        folder.put("cellY", 0);
        folder.put("spanX", 1);
        folder.put("spanY", 1);
        app.getContentResolver().insert(LauncherFavorites.CONTENT_URI, folder);
        ContentValues item = new ContentValues();
        item.put("_id", app.allAppsDbHelper.generateFavoriteId());
        item.put("itemType", 1);
        item.put("title", "Mail");
        item.put("container", folderId);
        item.put("screen", 0);
        item.put("cellX", 0);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("intent", new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mailto:a@example.com")).toUri(0));
        app.getContentResolver().insert(LauncherFavorites.CONTENT_URI, item);
        app.getLauncherModel().resetLoadedState();
        return openFolder(start());
    }

    static int folderRequests() throws Exception {
        int n = 0;
        for (com.google.gson.JsonObject record : StandInServer.records()) {
            n += record.get("path").getAsString().endsWith("/recommendapp/list.do") ? 1 : 0;
        }
        return n;
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPullLoadsTheFolderTypesAppsAndATapDownloadsThenOffersTheInstall() throws Exception {
        Folder open = startWithFolder("tool");
        Launcher launcher = open.launcher;
        pull(open.scrollView);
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
        Folder open = startWithFolder("unknown");
        pull(open.scrollView);
        idleUntil(() -> ShadowToast.showedToast(app.getString(R.string.recommend_can_not_get_data)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.recommend_can_not_get_data)));
        assertTrue(open.recommendList.isEmpty());
        assertEquals(android.view.View.GONE, open.findViewById(R.id.bottom_bar_container).getVisibility());
    }
}
