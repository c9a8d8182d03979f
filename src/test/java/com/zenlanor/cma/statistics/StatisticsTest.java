/*
 * Drives the statistics service end to end under Robolectric, with StandInServer recording every
 * request the app sends. Starts that the code queues with startService are taken from the shadow
 * application's started-service queue and handed to one service controller by deliver. await then
 * polls until the service's worker calls stopSelf with that start id, so each request has finished
 * before its reports are checked. sent filters the records by host and path, and each test
 * compares counts taken before it acts. setUp grants READ_PHONE_STATE and sets the device id that
 * the first-start report must carry.
 */
package com.zenlanor.cma.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.Launcher;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/**
 * The statistics service, from the launcher's start: its types post to the stand-in; the wallpaper
 * receiver sets its flag.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    Application app;
    ServiceController<StatisticsService> service;
    /**
     * Last start id handed to the service; deliver increments it before each start, so await can
     * wait for exactly that id.
     */
    int startId;

    @Before
    public void setUp() throws Exception {
        // Started before anything else, so every request the service sends during the test is
        // recorded.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Lets the service read the telephony device id, which the first-start check later
        // compares.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This value is what the first-start report must carry in its serial field.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Only create has run here; onStartCommand runs once per request, inside deliver.
        service = Robolectric.buildService(StatisticsService.class).create();
    }

    @After
    public void tearDown() {
        // Ends the service's lifecycle after each test, matching the create in setUp.
        service.destroy();
    }

    /** Delivers a start request the code sent, as the system would. */
    void deliver(Intent sent) {
        // Checks that the intent really addresses StatisticsService, so a wrong target fails here
        // rather than showing up as a missing report.
        assertNotNull(sent);
        assertEquals(StatisticsService.class.getName(), sent.getComponent().getClassName());
        // The pre-increment gives ids 1, 2, 3 in delivery order; flags 0 are what a plain start
        // passes.
        service.withIntent(sent).startCommand(0, ++startId);
    }

    /** Waits for the service's own thread to finish the request (it calls stopSelf with the id). */
    void await(int id) throws Exception {
        // Polls at most 200 times at 50 ms, about 10 s; ids only rise, so a stopSelf id below the
        // awaited one means the request is still running.
        for (int i = 0; i < 200 && shadowOf(service.get()).getStopSelfId() < id; i++) {
            Thread.sleep(50);
        }
        // Fails if the wait ran out, or if a later id than expected was stopped.
        assertEquals(id, shadowOf(service.get()).getStopSelfId());
    }

    /**
     * Returns each matching record's data object in record order; callers take counts before
     * acting and compare against them, so older records do not matter.
     */
    List<JsonObject> sent(String path) throws Exception {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : StandInServer.records()) {
            if ("stat.homescreen.example".equals(r.get("host").getAsString()) && path.equals(r.get("path").getAsString())) {
                out.add(r.getAsJsonObject("data"));
            }
        }
        return out;
    }

    @Test
    public void reportsReachTheStandIn() throws Exception {
        // A crash file written before the run, which the queued work must find, upload and delete.
        File crashDir = new File(app.getFilesDir(), ".crash");
        crashDir.mkdirs();
        FileWriter w = new FileWriter(new File(crashDir, "crash-1.txt"));
        w.write("java.lang.IllegalStateException: boom");
        w.close();
        // Baseline counts, so only reports made by this test are counted.
        int crashes = sent("/client/stat/crash.do").size();
        int behaviour = sent("/client/stat/behavior.do").size();

        // The launcher's start from HOME queues the default task (type 0).
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        // The HOME activity is looked up through the package manager rather than named; setup runs
        // create through resume, which queues the first start.
        ActivityController<? extends Launcher> launcher = Robolectric.buildActivity(Class.forName(
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name).asSubclass(Launcher.class), home).setup();
        // Kept aside and delivered later, so the background step below runs first.
        Intent atStart = shadowOf(app).getNextStartedService();
        assertEquals(0, atStart.getIntExtra("type", -1));

        // Event counters: going to the background collects two increments, zeroes them and type 5 stores them.
        StatEvent.STAT_4002.increment();
        // Two increments of the same event must end up as one stored entry with the value 2.
        StatEvent.STAT_4002.increment();
        // Pause then stop queues the background request, which is the next queued start.
        launcher.pause().stop();
        deliver(shadowOf(app).getNextStartedService());
        await(startId);
        // One stored key: both increments were merged into the entry for 4002.
        assertEquals(1, StatUtils.getBehaviorPrefs(app).getAll().size());

        // Type 0 queues first start (component still enabled), crash files and the daily counts.
        deliver(atStart);
        await(startId);
        List<Integer> types = new ArrayList<Integer>();
        // Drains every queued start, delivering each and waiting for it in turn, including any
        // starts those requests queue; the loop ends when the queue is empty.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            types.add(next.getIntExtra("type", -1));
            deliver(next);
            await(startId);
        }
        // The three types arrive in the order the first request queued them.
        assertEquals("[4, 2, 3]", types.toString());

        List<JsonObject> first = sent("/client/stat/firststart.do");
        assertFalse(first.isEmpty());
        // The last record is used, since records made before this test may precede it.
        assertEquals(android.os.Build.MODEL, first.get(first.size() - 1).get("phoneModelName").getAsString());
        assertEquals("356938035643809", first.get(first.size() - 1).get("serial").getAsString());
        // After reporting, FirstTimeStartup is disabled, so the enabled condition noted above no
        // longer holds.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, FirstTimeStartup.class)));

        List<JsonObject> crash = sent("/client/stat/crash.do");
        // Exactly one new crash report is sent, and it carries the file's text verbatim.
        assertEquals(crashes + 1, crash.size());
        assertEquals("java.lang.IllegalStateException: boom", crash.get(crash.size() - 1).get("content").getAsString());
        // The directory is emptied once the file is uploaded.
        assertEquals(0, crashDir.listFiles().length);

        List<JsonObject> daily = sent("/client/stat/behavior.do");
        assertEquals(behaviour + 1, daily.size());
        // The content field is itself a JSON string, so it is parsed a second time.
        JsonObject record = JsonParser.parseString(daily.get(daily.size() - 1).get("content").getAsString()).getAsJsonObject();
        assertEquals("true", record.get("active").getAsString());
        // The counts from the background step, {"4002":2}, appear in the daily record's
        // statistics.
        assertTrue(record.get("statistics").toString().contains("{\"4002\":2}"));
        // Sending the daily record clears the stored counters.
        assertTrue(StatUtils.getBehaviorPrefs(app).getAll().isEmpty());

        // Type 1: device info.
        int devices = sent("/client/stat/deviceinfo.do").size();
        // startTask only queues a start on the shadow application; deliver is what runs it.
        StatisticsService.startTask(app, 1);
        deliver(shadowOf(app).getNextStartedService());
        await(startId);
        assertEquals(devices + 1, sent("/client/stat/deviceinfo.do").size());
    }

    @Test
    public void anUncaughtExceptionLeavesACrashFileForTheService() throws Exception {
        // The application's handler ends the process with System.exit; refused here, so the test JVM lives on.
        SecurityManager exitRefused = new SecurityManager() {
            // Allows every other permission, so installing this manager changes nothing except
            // exit.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throws instead of exiting; the crash file checked below must already be written
                // by the time the handler calls exit.
                throw new SecurityException("exit " + status);
            }
        };
        // A separate thread, so its uncaught exception goes to the default handler instead of
        // failing the test.
        Thread crashing = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("crash on a thread");
            }
        });
        System.setSecurityManager(exitRefused);
        try {
            crashing.start();
            // The uncaught handler runs on the dying thread, so join returns only after it has
            // finished.
            crashing.join();
        } finally {
            // Cleared in finally, so the manager does not stay installed for other tests.
            System.setSecurityManager(null);
        }
        assertTrue(com.zenlanor.cma.statistics.reporting.CrashReportUploader.hasCrashFiles(app));
        File[] files = new File(app.getFilesDir(), ".crash").listFiles();
        assertEquals(1, files.length);
        // The file's text starts with the exception's toString.
        assertTrue(new String(java.nio.file.Files.readAllBytes(files[0].toPath()), "UTF-8")
                .startsWith("java.lang.IllegalStateException: crash on a thread"));
    }

    @Test
    public void wallpaperChangeRaisesTheFlag() {
        // init must run before getInstance; the flag is reset so the assertion shows that the
        // broadcast set it.
        AppPreferences.init(app);
        AppPreferences.getInstance().setWallpaperChanged(false);
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED).setPackage(app.getPackageName()));
        // Broadcasts are queued on the main looper; idle delivers this one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().isWallpaperChanged());
    }
}
