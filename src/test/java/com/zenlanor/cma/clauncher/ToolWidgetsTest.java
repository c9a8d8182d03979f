/*
 * Starts the launcher and places four tool widgets through the add menu: flashlight, memory
 * cleaner, search bar and wallpaper wheel, then uses each as a user would and checks the intents,
 * services, toasts and pixels that follow. Shadows stand in for a camera with a torch mode, a
 * search manager with a fixed global search activity and an activity manager that records kills
 * instead of performing them. Each widget is found by diffing the views of its class before and
 * after the menu tap. Statistics counters are read before each test and written back afterwards,
 * because the taps change process-wide values.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.cleanmemory.CleanMemoryLayer;
import com.zenlanor.cma.flashlight.FlashLightAction;
import com.zenlanor.cma.flashlight.FlashLightLayer;
import com.zenlanor.cma.flashlight.FlashLightService;
import com.zenlanor.cma.flashlight.FlashLightTorchActivity;
import com.zenlanor.cma.search.GoogleSearchWidget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The tool widgets placed through the "add to desktop" menu, used as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ToolWidgetsTest.TorchCamera.class, ToolWidgetsTest.GoogleSearch.class, ToolWidgetsTest.Processes.class})
public class ToolWidgetsTest extends LauncherTestBase {

    /** A camera whose parameters list the torch flash mode, as a phone with a flash has. */
    @Implements(Camera.class)
    public static class TorchCamera extends ShadowCamera {
        /**
         * The Parameters from the latest getParameters call, so the test can read the flash mode
         * the torch activity set on them.
         */
        static Camera.Parameters last;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters params = super.getParameters();
            // The torch mode is added only when missing; the replacement list then holds just off
            // and torch.
            if (!params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                ((ShadowCamera.ShadowParameters) Shadow.extract(params)).setSupportedFlashModes(
                        Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
            }
            last = params;
            return params;
        }
    }

    /** A device with a global search activity. */
    @Implements(SearchManager.class)
    public static class GoogleSearch {
        /**
         * A fixed component the search-bar test compares against the started intent.
         */
        static final ComponentName ACTIVITY = new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity");

        @Implementation
        protected ComponentName getGlobalSearchActivity() {
            return ACTIVITY;
        }
    }

    /** The activity manager, recording every package whose background processes are killed. */
    @Implements(ActivityManager.class)
    public static class Processes extends org.robolectric.shadows.ShadowActivityManager {
        /**
         * A copy-on-write list, so it can be added to from another thread while the test thread
         * polls its size.
         */
        static final List<String> killed = new java.util.concurrent.CopyOnWriteArrayList<String>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Records the package instead of killing anything; the list keeps call order, which
            // the cleaner test asserts.
            killed.add(packageName);
        }
    }

    /** The taps count statistics events in the process-wide counters; each test leaves them as it found them. */
    private final java.util.Map<com.zenlanor.cma.statistics.StatEvent, Integer> statCounts =
            new java.util.HashMap<com.zenlanor.cma.statistics.StatEvent, Integer>();

    @org.junit.Before
    public void keepStatCounts() throws Exception {
        // Each StatEvent constant's private count field is read by reflection; enum constants live
        // for the whole process, so counts would otherwise carry over into later tests.
        java.lang.reflect.Field count = com.zenlanor.cma.statistics.StatEvent.class.getDeclaredField("count");
        count.setAccessible(true);
        for (com.zenlanor.cma.statistics.StatEvent event : com.zenlanor.cma.statistics.StatEvent.values()) {
            statCounts.put(event, count.getInt(event));
        }
    }

    @org.junit.After
    public void restoreStatCounts() throws Exception {
        // Writes every saved count back, undoing the increments the test's taps made.
        java.lang.reflect.Field count = com.zenlanor.cma.statistics.StatEvent.class.getDeclaredField("count");
        count.setAccessible(true);
        for (java.util.Map.Entry<com.zenlanor.cma.statistics.StatEvent, Integer> kept : statCounts.entrySet()) {
            count.setInt(kept.getKey(), kept.getValue());
        }
    }

    // Delegates to the helper shared with AddToDesktopTest.
    private static void relayout(Launcher launcher) {
        AddToDesktopTest.relayout(launcher);
    }

    /** Menu key, the menu's "add" row, then the add menu's item with the title: the widget's view on the page. */
    private static <T extends View> T addFromMenu(Launcher launcher, int titleId, Class<T> type) {
        // Moves to the first page whose shortcut host is empty and that is not an AddCellLayout,
        // so the new widget has room; if none qualifies the current page stays.
        Workspace workspace = launcher.getWorkspaceView();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            CellLayout page = (CellLayout) workspace.getChildAt(i);
            if (page.getShortcutHost().getChildCount() == 0 && !(page instanceof AddCellLayout)) {
                workspace.setCurrentPage(i);
                break;
            }
        }
        // Widgets of this class already on the workspace are collected first, so the diff below
        // leaves only the one the menu added.
        List<T> before = new ArrayList<T>();
        collect(workspace, type, before);
        AddToDesktopTest.openAddMenu(launcher);
        AddToDesktopTest.tap(launcher, titleId);
        launcher.onBackPressed();
        // The new view is laid out before it is searched for, so it has a size and place like a
        // view on screen.
        relayout(launcher);
        List<T> found = new ArrayList<T>();
        collect(workspace, type, found);
        // removeAll matches by equals, which for views is identity, so only the newly added view
        // remains; exactly one must be left.
        found.removeAll(before);
        assertEquals(1, found.size());
        return found.get(0);
    }

    // Pre-order walk: a matching group is added and its children are still searched.
    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Runs the service the launcher started on the intent, as the system would. */
    private static void runService(Intent intent) {
        // The intent must target FlashLightService; the service is then created and given it with
        // flags 0 and start id 1.
        assertNotNull(intent);
        assertEquals(FlashLightService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(FlashLightService.class, intent).create().startCommand(0, 1);
    }

    /** The activity the flashlight service's worker thread starts. */
    private Intent nextActivity() throws Exception {
        // Polls the application's started activities up to 250 times with 20 ms sleeps, about five
        // seconds, without draining the main looper; gives up with an AssertionError.
        for (int i = 0; i < 250; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    // The centre pixel of the top compound drawable, used to tell the widget's off icon from its
    // on icon.
    private static int centerColor(FlashLightLayer layer) {
        Bitmap icon = ((BitmapShadowDrawable) layer.getCompoundDrawables()[1]).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void theFlashlightWidgetTurnsTheTorchOnThroughTheServiceAndShowsIt() throws Exception {
        // The flash feature is declared before start so the launcher sees a device with a flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Launcher launcher = start();
        // The launcher's start asked the statistics service first.
        shadowOf(app).clearStartedServices();
        FlashLightLayer layer = addFromMenu(launcher, R.string.shortcutmenu_flashlight, FlashLightLayer.class);
        // The icon colour before any tap, the baseline for both the "on" and the back-to-"off"
        // checks.
        int off = centerColor(layer);

        // Attached, the layer asks the service whether the camera can be opened.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(FlashLightAction.ACTION_CHECK_STATUS, check.getAction());
        // Drains any other queued service starts so the next one read is the tap's toggle.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        layer.performClick();
        Intent toggle = shadowOf(app).getNextStartedService();
        assertEquals(FlashLightAction.ACTION_TOGGLE, toggle.getAction());
        runService(toggle);

        // With a flash the service starts the invisible torch activity, which lights the flash.
        Intent torch = nextActivity();
        assertEquals(FlashLightTorchActivity.class.getName(), torch.getComponent().getClassName());
        assertEquals(FlashLightAction.COMMAND_ON, torch.getStringExtra(FlashLightAction.EXTRA_COMMAND));
        FlashLightTorchActivity activity = Robolectric.buildActivity(FlashLightTorchActivity.class, torch).create().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.findViewById(R.id.sfPreview))).getFakeSurfaceHolder();
        // The fake holder's callbacks are called by hand, over a copy of the list, so a callback
        // that removes itself does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The activity set torch mode on the camera parameters and finished itself.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, TorchCamera.last.getFlashMode());
        assertTrue(activity.isFinishing());

        // Its ACTION_ON reaches the service (state on) and the widget, whose icon turns to "on".
        Intent on = shadowOf(app).getNextStartedService();
        assertEquals(FlashLightAction.ACTION_ON, on.getAction());
        runService(on);
        // The static flag shows the service's state after handling ACTION_ON.
        assertTrue(FlashLightService.isOn);
        // Draining the main looper delivers the state change to the widget so its icon redraws.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(off != centerColor(layer));

        // A second tap turns it off again: the torch activity releases the camera and reports off.
        layer.performClick();
        // The second tap's toggle goes straight to the service, which starts the torch activity
        // with the off command.
        runService(shadowOf(app).getNextStartedService());
        Intent offIntent = nextActivity();
        assertEquals(FlashLightAction.COMMAND_OFF, offIntent.getStringExtra(FlashLightAction.EXTRA_COMMAND));
        Robolectric.buildActivity(FlashLightTorchActivity.class, offIntent).create();
        // The torch activity reports off as a further service start, which is run here.
        runService(shadowOf(app).getNextStartedService());
        assertTrue(!FlashLightService.isOn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(off, centerColor(layer));
    }

    // A process entry with pid 1 whose package list holds only its own name.
    private static ActivityManager.RunningAppProcessInfo process(String pkg) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
        return info;
    }

    // availMem is total/100*availPercent; for a total of 8,000,000,000 bytes and 15 that is
    // 1,200,000,000, and the gauge then reads 100−15 = 85%.
    private static void memory(long total, int availPercent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = total / 100 * availPercent;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void theMemoryCleanerShowsTheGaugeAndATapKillsAllButTheLauncherAndTheWhiteList() throws Exception {
        // The total as the cleaner reads it: the first line of /proc/meminfo, in kB.
        java.io.BufferedReader meminfo = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"));
        // The machine's own /proc/meminfo: the second token of the first line, in kB, times 1024
        // gives bytes, for example 16,000,000 kB becomes 16,384,000,000 bytes.
        long total = Long.parseLong(meminfo.readLine().split("\\s+")[1]) * 1024;
        meminfo.close();
        memory(total, 15);
        // Four running processes: the launcher itself, a game, a music app and the dialer.
        shadowOf((ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Arrays.asList(
                process(app.getPackageName()), process("com.example.game"), process("com.example.music"), process("com.android.dialer")));
        // The music app is on the clean white list, so it must survive the cleaning.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("clean_white_list", "com.example.music").commit();
        Launcher launcher = start();
        CleanMemoryLayer layer = addFromMenu(launcher, R.string.clean_memory_title, CleanMemoryLayer.class);
        TextView percent = (TextView) layer.findViewById(R.id.cpt);
        assertEquals(View.VISIBLE, percent.getVisibility());
        assertEquals("85%", percent.getText().toString());

        Processes.killed.clear();
        layer.findViewById(R.id.img).performClick();
        // Waits until two kills are recorded or about five seconds pass, then 100 ms more so a
        // stray third kill would still show up in the exact comparison below.
        for (int i = 0; i < 250 && Processes.killed.size() < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        // The launcher and the white-listed app are skipped; the rest are killed in process-list
        // order.
        assertEquals(java.util.Arrays.asList("com.example.game", "com.android.dialer"), Processes.killed);
        // After cleaning, 60% is available, so the gauge should read 40%.
        memory(total, 60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", percent.getText().toString());
        assertEquals(View.INVISIBLE, percent.getVisibility());
        assertEquals(View.VISIBLE, layer.findViewById(R.id.cps).getVisibility());
        String freed = ShadowToast.getTextOfLatestToast();
        // The toast must carry a non-empty amount before the fixed suffix.
        assertTrue(freed, freed.endsWith(" of memory freed") && freed.length() > " of memory freed".length());

        // The screen going off cleans the same way, once the advanced settings' switch is on.
        Processes.killed.clear();
        // This first screen-off comes while the switch is still off; if it killed anything, the
        // list below would hold more than two entries.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("set_clean_memory_switch", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && Processes.killed.size() < 2; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(java.util.Arrays.asList("com.example.game", "com.android.dialer"), Processes.killed);
    }

    @Test
    public void theSearchBarStartsTheSearchAndTheVoiceButtonTheVoiceSearch() throws Exception {
        ComponentName voice = new ComponentName("com.google.android.voicesearch", "com.google.android.voicesearch.RecognitionActivity");
        // A voice activity answering ACTION_WEB_SEARCH with the DEFAULT category gives the voice
        // button a handler to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(voice);
        IntentFilter webSearch = new IntentFilter(RecognizerIntent.ACTION_WEB_SEARCH);
        webSearch.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(voice, webSearch);
        Launcher launcher = start();
        GoogleSearchWidget bar = addFromMenu(launcher, R.string.shortcutmenu_google_search, GoogleSearchWidget.class);

        // Clears activities started during start-up so the next one read comes from the tap.
        shadowOf(launcher).clearNextStartedActivities();
        bar.findViewById(R.id.search_button_container).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("no search opened", started);
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, started.getAction());
        assertEquals(GoogleSearch.ACTIVITY, started.getComponent());

        bar.findViewById(R.id.voice_button).performClick();
        started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, started.getAction());
        // The voice search must be started in a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The colour of the wallpaper in use; 0 without one. */
    private int wallpaperColor() {
        Bitmap wallpaper = shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
        // The top-left pixel stands for the wallpaper's colour; the wheel's pictures are compared
        // only there.
        return wallpaper == null ? 0 : wallpaper.getPixel(0, 0);
    }

    /** Lets the widget's task run until the wallpaper has the colour. */
    private void waitForWallpaper(int color) throws Exception {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds, draining the main looper
        // each round; the hex comparison shows both colours readably on failure.
        for (int i = 0; i < 500 && wallpaperColor() != color; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.toHexString(color), Integer.toHexString(wallpaperColor()));
    }

    // The lastPicId of the last paperList.do request the server recorded; null if there was none.
    private static String lastPicIdAsked() throws Exception {
        String asked = null;
        for (com.google.gson.JsonObject record : standin.StandInServer.records()) {
            if ("/client/jpcenter/jpwallpaper/paperList.do".equals(record.get("path").getAsString())) {
                asked = record.getAsJsonObject("data").get("lastPicId").getAsString();
            }
        }
        return asked;
    }

    @Test
    public void theWheelSetsTheNextPaperOnlineAskingFirstOnMobileDataAndALocalPictureOffline() throws Exception {
        // The server must run before the first spin downloads.
        standin.StandInServer.start();
        Launcher launcher = start();
        com.zenlanor.cma.wheelwidget.wheelWidgetLayout wheel = addFromMenu(launcher, R.string.shortcutmenu_lucky_wallpaper,
                com.zenlanor.cma.wheelwidget.wheelWidgetLayout.class);

        // On mobile data (Robolectric's default network) the first spin asks before downloading.
        wheel.findViewById(R.id.speak_now).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((android.widget.CheckBox) ask.findViewById(R.id.wheel_remind_no_notify)).setChecked(true);
        // The positive button accepts the download on mobile data.
        ask.findViewById(R.id.custom_alert_positive).performClick();
        waitForWallpaper(0xfffaa028);
        // The first request sends an empty lastPicId; the "101" stored after it is what the next
        // request sends.
        assertEquals("", lastPicIdAsked());
        assertEquals("101", app.getSharedPreferences("picWheel", 0).getString("lastPicId", null));

        // "Do not ask again" was ticked: the next spin downloads the paper after the last one at once.
        wheel.findViewById(R.id.speak_now).performClick();
        // The latest dialog is still the first one, so the second spin asked nothing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == ask);
        waitForWallpaper(0xff1e7832);
        assertEquals("101", lastPicIdAsked());

        // Offline it sets a downloaded picture from the local folder.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        java.io.File local = new java.io.File(com.zenlanor.elegant.ConnectivityUtil.getStorageDir(app, ".WallpaperResources"));
        local.mkdirs();
        // Copies a picture into the wheel's local folder; REPLACE_EXISTING lets a rerun overwrite
        // the copy from an earlier run.
        java.nio.file.Files.copy(new java.io.File("stubs/server/data/wheel/img/sea.png").toPath(), new java.io.File(local, "sea.png").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        wheel.findViewById(R.id.speak_now).performClick();
        waitForWallpaper(0xff1450c8);
    }
}
