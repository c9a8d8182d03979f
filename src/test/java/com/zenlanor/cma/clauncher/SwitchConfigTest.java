package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.dianxinos.lockscreen.ChargingManager;
import com.google.gson.JsonObject;
import com.zenlanor.cma.switchs.SwitchService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The launcher's start fetches the switch config over https and acts on it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigTest extends LauncherTestBase {

    /** A new process: the next getInstance reads the config the last one stored. */
    private static void newProcess() throws Exception {
        // Nulling the static sInstance by reflection makes the next getInstance() build a fresh
        // object that must load whatever config was saved.
        Field instance = SwitchService.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Walks every recorded request in order and keeps the last one for the host; returns null if
     * the host was never asked, which makes the caller's field reads fail the test.
     */
    private static JsonObject lastRequest(String host) throws Exception {
        JsonObject last = null;
        for (JsonObject record : StandInServer.records()) {
            if (host.equals(record.get("host").getAsString())) {
                last = record;
            }
        }
        return last;
    }

    @Test
    public void theLaunchersStartFetchesTheConfigStoresItAndOpensQuickCharging() throws Exception {
        // The server must run before start() so the launcher's fetch gets an answer.
        StandInServer.start();
        newProcess();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"));
        // Preconditions: charging closed and the switch off, so the later assertions can only pass
        // through the fetched config.
        ChargingManager.getInstance(app).setOpen(false);
        assertFalse(SwitchService.getInstance().isSwitchOn("quick_charge_cm"));

        start();
        // Retrofit answers on the main thread.
        for (int i = 0; i < 250 && !ChargingManager.getInstance(app).isOpen(); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(ChargingManager.getInstance(app).isOpen());
        JsonObject request = lastRequest("api.example");
        assertEquals("/ipo/api/gray/status", request.get("path").getAsString());
        JsonObject query = request.getAsJsonObject("data");
        assertEquals(app.getPackageName(), query.get("pn").getAsString());
        assertEquals("android", query.get("os").getAsString());

        // After the simulated restart the stored config turns quick_charge_cm on and
        // lock_screen_ad off.
        newProcess();
        assertTrue(SwitchService.getInstance().isSwitchOn("quick_charge_cm"));
        assertFalse(SwitchService.getInstance().isSwitchOn("lock_screen_ad"));
    }
}
