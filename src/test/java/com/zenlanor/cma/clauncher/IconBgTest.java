/*
 * Native-graphics Robolectric test that picks icon backgrounds in the IconBgTabHost activity and
 * reads the result off the Clock shortcut's icon bitmap on the workspace. corner samples pixel
 * (1,1) of that bitmap, and awaitCorner polls until it has the expected colour. grid returns the
 * ThemeGridView of the fragment at a given page index. The activity class is found by resolving
 * the intent through the package manager and loading the activity name it returns.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.ByteBuffer;

import standin.StandInServer;

/** Icon backgrounds from the local list and from the online list (stand-in server). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconBgTest extends LauncherTestBase {

    /** The colour at the icon's corner, where the app's own icon is transparent and the background shows. */
    private static int corner(Launcher launcher) {
        Bitmap icon = ((ShortcutInfo) find(launcher.getWorkspaceView(), "Clock").getTag()).icon;
        // Pixel (1,1), just inside the corner, where the app's own icon leaves the background
        // showing.
        return icon.getPixel(1, 1);
    }

    /** Waits (main looper and background tasks) until the Clock icon's corner has the colour. */
    private static void awaitCorner(Launcher launcher, int color) throws Exception {
        // Up to 100 rounds of 50 ms plus settle (about 5 s). The final assert compares hex
        // strings, so a failure prints both colours readably.
        for (int i = 0; i < 100 && corner(launcher) != color; i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals(Integer.toHexString(color), Integer.toHexString(corner(launcher)));
    }

    private static GridView grid(FragmentActivity host, int page) {
        // Takes the page-th fragment in the fragment manager's list, so it relies on the tab
        // fragments being listed in page order.
        Fragment fragment = host.getSupportFragmentManager().getFragments().get(page);
        return (GridView) fragment.getView().findViewById(R.id.ThemeGridView);
    }

    @Test
    public void theLocalListAndADownloadedOnlineBackgroundGoUnderEveryIcon() throws Exception {
        // Robolectric's native runtime sets up its JNI class table (JniConstants) on first use, and two threads
        // doing that at once abort the JVM ("Class not found: java/nio/..."), as the online grid's two image
        // loader threads did when this was the JVM's first native-graphics test: set it up here first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandInServer.start();
        Launcher launcher = start();
        // The top byte (>>> 24) is the alpha; 0 means the corner is fully transparent before any
        // background is chosen.
        assertEquals(0, corner(launcher) >>> 24);

        Intent open = new Intent().setClassName(app, "com.zenlanor.cma.clauncher.iconbg.IconBgTabHost");
        // The activity name comes from resolving the intent, and that class is then loaded and
        // built with the same intent.
        String name = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        FragmentActivity host = (FragmentActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(FragmentActivity.class), open)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Local list: default, Waves, Ceramic plate, Plank; "Waves" goes under every icon.
        GridView local = grid(host, 0);
        assertEquals(4, local.getAdapter().getCount());
        // Position 1 is the second local entry, the one the comment above calls Waves.
        local.performItemClick(local.getAdapter().getView(1, null, local), 1, 1);
        awaitCorner(launcher, 0xff2196f3);

        // Online tab: pages of 12 from the stand-in; the grid's end loads the next (the last 2 of 14).
        // The first one is downloaded and applied.
        RadioGroup tabs = (RadioGroup) host.findViewById(R.id.tab_indicator_container);
        tabs.getChildAt(1).performClick();
        GridView online = grid(host, 1);
        // Waits up to about 5 s for the grid to hold both pages, 12 plus 2.
        for (int i = 0; i < 100 && online.getAdapter().getCount() < 14; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(14, online.getAdapter().getCount());
        online.performItemClick(online.getAdapter().getView(0, null, online), 0, 0);
        awaitCorner(launcher, 0xffe53935);
        // The choice persists in the spf_theme preferences under icon_mat_res_id, as one
        // comma-joined string ending in the item id m01.
        assertEquals("http://upload.wallpapers.example/iconmat/m01/mat.png,m01",
                app.getSharedPreferences("spf_theme", 0).getString("icon_mat_res_id", null));
    }
}
