/*
 * Reaches the quick settings screen the way a user does, by tapping the Settings icon the launcher
 * shows and building SettingsShortcutMenu from the intent that tap starts, then drives its
 * brightness and volume bars and its grid of switch tiles. Results are read back from the system
 * settings, AudioManager, WifiManager, BluetoothAdapter and the recorded started activities and
 * services; a tile's on state is read from its label color. After each tap or test-sent broadcast
 * the main looper idles so handlers and receivers run, and every test ends by destroying the
 * activity.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.menu.SettingsShortcutMenu;
import com.zenlanor.cma.flashlight.FlashLightAction;
import com.zenlanor.cma.flashlight.FlashLightService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The "setting" shortcut opens quick settings; its bars and switch tiles change the system settings. */
public class QuickSettingsTest extends LauncherTestBase {

    /**
     * Set by open and used by each test to end the activity's lifecycle.
     */
    private ActivityController<SettingsShortcutMenu> controller;

    /** Taps the Settings icon on the home page, as a user does, and starts the screen it asks for. */
    private SettingsShortcutMenu open() throws Exception {
        Launcher launcher = start();
        // Drains activities the launcher started by itself, so the next recorded intent is the one
        // from the Settings tap; the loop has no body.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
        }
        // Services are cleared too, so the Flashlight check sees only the service its tile starts.
        shadowOf(app).clearStartedServices();
        find(launcher.getWorkspaceView(), "Settings").performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingsShortcutMenu.class.getName(), intent.getComponent().getClassName());
        // The menu is built from the launcher's own intent, so whatever that intent carries
        // reaches the activity.
        controller = Robolectric.buildActivity(SettingsShortcutMenu.class, intent).setup();
        SettingsShortcutMenu menu = controller.get();
        View root = menu.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return menu;
    }

    /**
     * A down and an up at one point, at the given fraction of the width and half the height; on a
     * SeekBar this moves the thumb to that point, halfway for 0.5.
     */
    private static void touch(View view, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Searches the grid's current child views, not its adapter, so a tile must be laid out to be
     * found; the index serves as both view index and item position in tap.
     */
    private static int position(GridView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.text_view)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    private static void tap(GridView grid, String label) {
        int i = position(grid, label);
        // Position and id are both i; idling runs anything the click posted.
        grid.performItemClick(grid.getChildAt(i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the exact switch_text_color_on counts as on; any other label color reads as off.
     */
    private static boolean shownOn(Activity menu, GridView grid, String label) {
        TextView text = (TextView) grid.getChildAt(position(grid, label)).findViewById(R.id.text_view);
        return text.getCurrentTextColor() == menu.getResources().getColor(R.color.switch_text_color_on);
    }

    private static void broadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void barsSetBrightnessAndMediaVolume() throws Exception {
        SettingsShortcutMenu menu = open();
        assertEquals("Settings", ((TextView) menu.findViewById(R.id.menu_phone_settings_text)).getText().toString());

        SeekBar brightness = (SeekBar) menu.findViewById(R.id.settings_brightness);
        touch(brightness, 0.5f);
        // The halfway touch must give a middling level, and the bar writes that same number into
        // SCREEN_BRIGHTNESS.
        int level = brightness.getProgress();
        assertTrue(level > 60 && level < 200);
        assertEquals(level, Settings.System.getInt(menu.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) menu.findViewById(R.id.settings_volume);
        // The bar's range is the music stream's own range, so a progress value is a stream volume
        // with no scaling.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        touch(volume, 0.8f);
        assertTrue(volume.getProgress() > 0);
        assertEquals(volume.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Changed elsewhere: the bar follows the system's broadcast.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The broadcast makes the menu read the stream again; after it the bar must show 2.
        broadcast(menu, "android.media.VOLUME_CHANGED_ACTION");
        assertEquals(2, volume.getProgress());

        // The top row leads on to the system settings.
        menu.findViewById(R.id.settings_menu_system).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(menu).getNextStartedActivity().getAction());
        // Ends the activity's lifecycle before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachTileTogglesItsSettingAndShowsIt() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // The camera flash feature is declared before open builds the menu; the grid then holds 12
        // tiles, Flashlight among them.
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
        // Known starting values fix each toggle's result: a 30000 ms timeout must become 60000
        // after Sleep, manual brightness must become automatic and rotation 0 must become 1.
        // Wi-Fi, Bluetooth and sync are compared against their starting value instead.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        SettingsShortcutMenu menu = open();
        GridView grid = (GridView) menu.findViewById(R.id.grid_container);
        assertEquals(12, grid.getChildCount());

        WifiManager wifi = (WifiManager) menu.getSystemService(Context.WIFI_SERVICE);
        boolean wifiWas = wifi.isWifiEnabled();
        tap(grid, "Wi-Fi");
        assertEquals(!wifiWas, wifi.isWifiEnabled());
        broadcast(menu, WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertEquals(!wifiWas, shownOn(menu, grid, "Wi-Fi"));

        AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
        // Sound turns the ringer silent, then Vibrate sets vibrate; each result is checked in
        // AudioManager and again on the tile after the ringer broadcast.
        tap(grid, "Sound");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        broadcast(menu, AudioManager.RINGER_MODE_CHANGED_ACTION);
        assertFalse(shownOn(menu, grid, "Sound"));
        tap(grid, "Vibrate");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        broadcast(menu, AudioManager.RINGER_MODE_CHANGED_ACTION);
        assertTrue(shownOn(menu, grid, "Vibrate"));

        boolean btWas = BluetoothAdapter.getDefaultAdapter().isEnabled();
        tap(grid, "Bluetooth");
        assertEquals(!btWas, BluetoothAdapter.getDefaultAdapter().isEnabled());
        broadcast(menu, BluetoothAdapter.ACTION_STATE_CHANGED);
        assertEquals(!btWas, shownOn(menu, grid, "Bluetooth"));

        tap(grid, "Auto rotate");
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(shownOn(menu, grid, "Auto rotate"));

        tap(grid, "Sleep");
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));

        boolean syncWas = ContentResolver.getMasterSyncAutomatically();
        tap(grid, "Auto sync");
        assertEquals(!syncWas, ContentResolver.getMasterSyncAutomatically());
        broadcast(menu, "com.android.sync.SYNC_CONN_STATUS_CHANGED");
        assertEquals(!syncWas, shownOn(menu, grid, "Auto sync"));

        tap(grid, "Brightness");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(shownOn(menu, grid, "Brightness"));

        // Airplane mode and location can only be changed on their system screens.
        tap(grid, "Airplane mode");
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
        tap(grid, "GPS");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());

        // With no SIM the Mobile data tile answers with the setting_3g_sim toast.
        shadowOf((TelephonyManager) menu.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        tap(grid, "Mobile data");
        assertEquals(menu.getString(R.string.setting_3g_sim), ShadowToast.getTextOfLatestToast());

        // The Flash tile asks the flashlight service to toggle and shows the state it broadcasts.
        tap(grid, "Flashlight");
        // The tile starts FlashLightService with ACTION_TOGGLE; the test then sends the on-status
        // broadcast, and the tile must show on.
        Intent service = shadowOf(menu).getNextStartedService();
        assertEquals(FlashLightService.class.getName(), service.getComponent().getClassName());
        assertEquals(FlashLightAction.ACTION_TOGGLE, service.getAction());
        broadcast(menu, "com.zenlanor.cma.flash.statusReceiver.on");
        assertTrue(shownOn(menu, grid, "Flashlight"));
        controller.pause().stop().destroy();
    }

    @Test
    public void longPressOpensTheTilesSettingsScreen() throws Exception {
        SettingsShortcutMenu menu = open();
        GridView grid = (GridView) menu.findViewById(R.id.grid_container);
        String[][] screens = {{"Wi-Fi", Settings.ACTION_WIFI_SETTINGS}, {"Sound", Settings.ACTION_SOUND_SETTINGS},
                {"Auto sync", Settings.ACTION_SYNC_SETTINGS}};
        for (String[] screen : screens) {
            View tile = grid.getChildAt(position(grid, screen[0]));
            // Tile bounds are relative to the grid, so the centre is in the grid's coordinates,
            // which is where the touch events go.
            float x = tile.getLeft() + tile.getWidth() / 2f;
            float y = tile.getTop() + tile.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Holding the main looper past the long-press timeout plus 500 ms lets the long click
            // fire before the up; each tile must then have started its own settings action.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(screen[1], shadowOf(menu).getNextStartedActivity().getAction());
        }
        controller.pause().stop().destroy();
    }

    /** The tiles stand in the order stored for the quick-settings screen. */
    @Test
    public void storedTileOrderIsShown() throws Exception {
        // The order is committed before open builds the menu; names such as ROTATION and SLEEP
        // come out as the Auto rotate and Sleep labels.
        app.getSharedPreferences("spf_switches_settings", 0).edit().putString("switches_1",
                "ROTATION,SLEEP,WIFI,MOBILE_NETWORK,SOUND,BLUETOOTH,GPS,FLIGHT_MODE,VIBRATE,BRIGHT,SYNC_ACCOUNT,FLASH").commit();
        SettingsShortcutMenu menu = open();
        GridView grid = (GridView) menu.findViewById(R.id.grid_container);
        assertEquals(0, position(grid, "Auto rotate"));
        assertEquals(1, position(grid, "Sleep"));
        assertEquals(2, position(grid, "Wi-Fi"));
        controller.pause().stop().destroy();
    }
}
