/*
 * Starts RecommendAppActivity by class name with an apk type and a title, against StandInServer,
 * and inspects the dialog it shows. For CLocker, the dialog shows name, size and description, and
 * its positive button leads to a package-install view intent and the activity finishing. An
 * unknown type instead gives the exit dialog, whose positive button finishes the activity.
 */
package com.zenlanor.cma.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

/** RecommendAppActivity, started by class name as Folder and the Ask widget do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShowDialogShadow.class)
public class RecommendAppActivityTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks total, free and available for the external storage directory, so
        // StatFs queries on it return those figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    RecommendAppActivity start(String apkType, String title) {
        Intent intent = new Intent().setClassName(app, "com.zenlanor.cma.recommend.RecommendAppActivity")
                .putExtra("recommend_app", apkType).putExtra("app_title", title);
        return Robolectric.buildActivity(RecommendAppActivity.class, intent).setup().get();
    }

    /**
     * Polls for about five seconds and may return null; callers then fail on the first
     * findViewById.
     */
    static Dialog awaitDialog() throws Exception {
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void offersTheApkWithSizeAndDescriptionAndDownloadsIt() throws Exception {
        RecommendAppActivity activity = start("CLocker", "CLocker");
        Dialog dialog = awaitDialog();
        assertEquals("CLocker", ((TextView) dialog.findViewById(R.id.app_name)).getText().toString());
        assertEquals("2.0MB", ((TextView) dialog.findViewById(R.id.size_description)).getText().toString());
        assertEquals("A lock screen that shows your messages and missed calls.",
                ((TextView) dialog.findViewById(R.id.recommend_text)).getText().toString());

        dialog.findViewById(R.id.custom_alert_positive).performClick();
        Intent install = null;
        // Polls every 100 ms for about ten seconds, stopping at the first started activity, since
        // the download runs in the background.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved under the apk type's name and must be non-empty.
        File apk = new File(install.getData().getPath());
        assertEquals("CLocker.apk", apk.getName());
        assertTrue(apk.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerErrorShowsTheExitDialog() throws Exception {
        RecommendAppActivity activity = start("retired", "Retired app");
        Dialog dialog = awaitDialog();
        assertEquals(app.getString(R.string.alert_exit_message),
                ((TextView) dialog.findViewById(R.id.custom_alert_message)).getText().toString());
        dialog.findViewById(R.id.custom_alert_positive).performClick();
        // Idling lets the dismissal's posted work run before the activity is checked for
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
