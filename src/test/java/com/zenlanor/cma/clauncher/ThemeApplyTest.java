/*
 * Starts the launcher with one Clock app and applies a theme package built on the fly as a zip
 * holding info.prop, a Clock icon, a widget icon and a wallpaper. The theme reaches the launcher
 * by broadcast with a file path, by broadcast naming a content provider, or as an activity intent
 * choosing the default theme. Each delivery is followed by settle(), which waits for the model's
 * worker handler and drains the main looper so results are on screen before the checks. The
 * assertions read label colour, icon centre pixels, the system wallpaper, a theme preference and
 * the failure toast.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.resource.ThemeManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The store's applytheme / defaulttheme intents reach the started launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeApplyTest {

    /**
     * Set by installApps before every test; the cast there fails if the application is not a
     * LauncherApplication.
     */
    private LauncherApplication app;

    @Before
    public void installApps() {
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
        // Only the Clock activity is registered, so the workspace holds the one shortcut that
        // find() looks for.
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = "Clock";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /**
     * Each of ten rounds posts a marker to the worker handler and waits up to 20 s for it to run,
     * which means everything posted there earlier has run; a 50 ms sleep and a main-looper drain
     * then deliver its results. Repeating covers work that moves between the worker and the main
     * thread several times.
     */
    private static void settle() throws Exception {
        for (int round = 0; round < 10; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            LauncherModel.getWorkerHandler().post(new Runnable() {
                public void run() {
                    latch.countDown();
                }
            });
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Launcher start() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(home, 0).activityInfo.name;
        // asSubclass requires the resolved HOME activity to be Launcher or a subclass of it.
        Launcher launcher = Robolectric.buildActivity(Class.forName(name).asSubclass(Launcher.class), home).setup().get();
        settle();
        return launcher;
    }

    /**
     * Depth-first search for the first TextView whose tag is a ShortcutInfo with exactly this
     * title; null if none, so a missing shortcut fails the test where the result is used.
     */
    private static TextView find(View view, String title) {
        if (view instanceof TextView && view.getTag() instanceof ShortcutInfo
                && title.equals(((ShortcutInfo) view.getTag()).title.toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A 48×48 bitmap filled with one colour, so its centre pixel, read by the tests after the
     * theme is applied, equals that colour exactly.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A theme package in the layout ThemeResourceLoader reads: info.prop, app_icon and wallpaper. */
    private File themeFile() throws Exception {
        // The same cache file name on every call; FileOutputStream overwrites an earlier one.
        File file = new File(app.getCacheDir(), "blue.amr");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("info.prop"));
        // icon_font_color ff0000 is the setting the tests expect to see as Color.RED on the Clock
        // label.
        zip.write("version_code=3\nicon_font_color=ff0000\n".getBytes("UTF-8"));
        // The icon entry name is the Clock app's package and class name, dots turned to
        // underscores and lower-cased, which is how this entry is tied to the Clock shortcut.
        zip.putNextEntry(new ZipEntry("app_icon/drawable/com_android_deskclock_com_android_deskclock_deskclock.png"));
        zip.write(png(Color.BLUE));
        // The widget icon the DIY test checks after the theme is applied.
        zip.putNextEntry(new ZipEntry("cma_widget/drawable/ic_widget_diy_theme.png"));
        zip.write(png(Color.BLUE));
        zip.putNextEntry(new ZipEntry("wallpaper/drawable/wallpaper.png"));
        zip.write(png(Color.GREEN));
        zip.close();
        return file;
    }

    @Test
    public void applyingAThemePackageChangesIconsLabelsAndWallpaperUntilTheDefaultIsChosen() throws Exception {
        Launcher launcher = start();
        app.sendBroadcast(new Intent("com.zenlanor.clauncher.theme.applytheme")
                .putExtra("ThemePackage", themeFile().getAbsolutePath()).putExtra("only_id", "t-blue"));
        settle();

        TextView clock = find(launcher.getWorkspaceView(), "Clock");
        assertEquals(Color.RED, clock.getCurrentTextColor());
        Bitmap icon = ((ShortcutInfo) clock.getTag()).icon;
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // Only checks that a system wallpaper was set at all, not its colour.
        assertTrue(shadowOf(android.app.WallpaperManager.getInstance(app))
                .getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);

        // A new start reads the theme the prefs name, as the application does when it starts.
        ThemeManager.loadCurrentTheme(app);
        // Clearing the model's loaded state makes the next start load its items again instead of
        // reusing those already built under the old state.
        app.getLauncherModel().resetLoadedState();
        Launcher again = start();
        assertEquals(Color.RED, find(again.getWorkspaceView(), "Clock").getCurrentTextColor());

        // The store's "default theme" goes to the Launcher component as an activity intent.
        again.startActivity(new Intent("com.zenlanor.clauncher.theme.defaulttheme")
                .setComponent(new ComponentName(app, Launcher.class)));
        // Under Robolectric startActivity only records the intent, so it is taken back and handed
        // to onNewIntent, as a running launcher would receive it.
        Intent sent = shadowOf(again).getNextStartedActivity();
        again.onNewIntent(sent);
        settle();
        // After the default theme the current theme's version is -1 and the label is no longer
        // red.
        assertEquals(-1, ThemeManager.getCurrentTheme().getVersion());
        assertTrue(Color.RED != find(again.getWorkspaceView(), "Clock").getCurrentTextColor());
    }

    /** A theme APK's provider: content://<package>/theme_assets/<name> serves the theme package. */
    public static class ThemeAssets extends android.content.ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the file
         * before registering the provider.
         */
        static File served;

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // The last path segment must equal the broadcast's "filename" extra, so a wrong URI
            // fails the test.
            assertEquals("blue_theme", uri.getLastPathSegment());
            // The zip from themeFile() is served read-only, the same bytes the file-path test
            // uses.
            return android.os.ParcelFileDescriptor.open(served, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aThemeApkServedByItsProviderAppliesTheSameWay() throws Exception {
        Launcher launcher = start();
        ThemeAssets.served = themeFile();
        // Registered under an authority equal to the theme's package name, so a URI built from the
        // broadcast's "package" extra reaches this provider.
        Robolectric.setupContentProvider(ThemeAssets.class, "com.example.bluetheme");
        app.sendBroadcast(new Intent("cyou.cma.clauncher.theme.apply.active")
                .putExtra("package", "com.example.bluetheme").putExtra("filename", "blue_theme"));
        settle();
        TextView clock = find(launcher.getWorkspaceView(), "Clock");
        assertEquals(Color.RED, clock.getCurrentTextColor());
        Bitmap icon = ((ShortcutInfo) clock.getTag()).icon;
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // The spf_theme preferences record which resource type applied the theme.
        assertEquals("ApkActResource", app.getSharedPreferences("spf_theme", 0).getString("theme_resource_type_name", null));
    }

    @Test
    public void theDiyThemeEntryOpensTheDiyPageAndTakesItsIconFromAnAppliedTheme() throws Exception {
        Launcher launcher = start();
        // Inflating with a parent but without attaching gives the view its layout params while
        // leaving it unattached, so it can be put in a host frame.
        TextView diy = (TextView) launcher.getLayoutInflater().inflate(R.layout.widget_diy_theme_layer,
                launcher.getWorkspaceView(), false);
        // On the desktop a tool widget is the first child of its host view.
        android.widget.FrameLayout host = new android.widget.FrameLayout(launcher);
        host.addView(diy);
        launcher.getWorkspaceView().addInScreen(host, -100, 1, 0, 0, 1, 1);
        diy.performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("http://m.themes.example/?from=home"));

        app.sendBroadcast(new Intent("com.zenlanor.clauncher.theme.applytheme")
                .putExtra("ThemePackage", themeFile().getAbsolutePath()).putExtra("only_id", "t-blue"));
        settle();
        // Index 1 of getCompoundDrawables() is the top drawable (left, top, right, bottom), here
        // the widget icon.
        Bitmap icon = ((BitmapShadowDrawable) diy.getCompoundDrawables()[1]).getBitmap();
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void aBrokenThemeFileShowsTheFailureToast() throws Exception {
        start();
        byte[] whole = java.nio.file.Files.readAllBytes(themeFile().toPath());
        File broken = new File(app.getCacheDir(), "broken.amr");
        FileOutputStream out = new FileOutputStream(broken);
        // Keeps only the first quarter of the bytes, for example 1000 of 4000; a zip's central
        // directory sits at its end, so the cut file cannot be read as a theme.
        out.write(whole, 0, whole.length / 4);
        out.close();
        app.sendBroadcast(new Intent("com.zenlanor.clauncher.theme.applytheme")
                .putExtra("ThemePackage", broken.getAbsolutePath()).putExtra("only_id", "t-broken"));
        settle();
        // The expected toast text comes from the app's own string resource.
        assertEquals(app.getString(R.string.hint_theme_apply_fail), ShadowToast.getTextOfLatestToast());
    }
}
