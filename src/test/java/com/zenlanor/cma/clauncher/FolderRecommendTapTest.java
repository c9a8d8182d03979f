package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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

import standin.StandInServer;

/** Job 1 (the tap): a recommended app in an open folder opens RecommendDownloadActivity: download, then install. */
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {DragAndFolderTest.NoWallpaper.class, ShowDialogShadow.class})
public class FolderRecommendTapTest extends LauncherTestBase {

    Intent tap(Launcher launcher) throws Exception {
        Workspace workspace = launcher.getWorkspaceView();
        folderIcon(workspace).performClick();
        DragAndFolderTest.frames(launcher, 600);
        Folder folder = workspace.getOpenFolder();
        assertNotNull(folder);
        find(folder, "CLocker").performClick();
        return shadowOf(launcher).getNextStartedActivity();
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

    @Test
    public void aRecommendedAppDownloadsThenOffersTheInstall() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        start();
        long folderId = app.allAppsDbHelper.generateFavoriteId();
        ContentValues folder = new ContentValues();
        folder.put("_id", folderId);
        folder.put("itemType", 2);
        folder.put("title", "Lock");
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
        item.put("title", "CLocker");
        item.put("container", folderId);
        item.put("screen", 0);
        item.put("cellX", 0);
        item.put("cellY", 0);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("intent", new Intent().setClassName(app.getPackageName(), RecommendDownloadActivity.class.getName())
                .putExtra("recommend_app", "http://download.appmarket.example/apk/clocker.apk").toUri(0));
        app.getContentResolver().insert(LauncherFavorites.CONTENT_URI, item);
        app.getLauncherModel().resetLoadedState();
        Launcher launcher = start();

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
        launcher.onBackPressed();
        DragAndFolderTest.frames(launcher, 600);
        RecommendDownloadActivity again = Robolectric.buildActivity(RecommendDownloadActivity.class, tap(launcher)).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.str_recommend_install_des),
                ((TextView) ask.findViewById(R.id.custom_alert_message)).getText().toString());
    }
}
