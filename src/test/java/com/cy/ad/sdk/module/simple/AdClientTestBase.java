/*
 * Gives each ad-client test a clean SDK and helpers that drive it. Before each test, StandInServer
 * is started and the SDK's static singletons are reset by reflection so no state leaks in. The
 * server's record count is then marked so that later lookups see only this test's requests.
 * startSdk, load, recorded and awaitRecorded all rely on await, which polls a condition every 50
 * ms for up to ten seconds.
 */
package com.cy.ad.sdk.module.simple;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.module.engine.handler.config.ConfigHandler;
import com.cy.ad.sdk.module.simple.context.SimpleSdkContext;
import com.cy.ad.sdk.module.simple.page.nativeads.CyNativeAdsManager;
import com.google.gson.JsonObject;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;
import com.zenlanor.monetization.cyads.nativeads.ICyNativeAdsListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * Starts the stand-in ad server and gives each test a fresh SDK (its singletons outlive a test).
 * The client is a library: a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AdClientTestBase {
    protected Application app;
    protected Activity activity;
    /**
     * Index into StandInServer.records() taken at setup. recorded() looks only at entries from
     * here on.
     */
    private int mark;

    @Before
    public void freshSdk() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing inited and the object pool before replacing simpleSdkContext lets getInstance
        // and a later init build everything again, instead of reusing objects from an earlier
        // test.
        setStatic(SdkContainer.class, "inited", false);
        ((Map<?, ?>) getStatic(SdkContainer.class, "objectPool")).clear();
        setStatic(SimpleSdkContext.class, "simpleSdkContext", null);
        SimpleSdkContext.getInstance();
        // Taken after the reset, so any requests a previous test left behind are excluded from
        // recorded().
        mark = StandInServer.records().size();
    }

    /** init, appRestarted, and wait until the fetched config lists pageId. */
    protected void startSdk(String pageId) throws Exception {
        SimpleSdkContext.getInstance().init(app, "uuid-1", "channel-1", true);
        SimpleSdkContext.getInstance().appRestarted(activity, true);
        // Loads would fail until the fetched config names the page, so this blocks until it does,
        // or until await times out.
        await(() -> SimpleSdkContext.findObject(ConfigHandler.class).isPageIdValid(pageId));
    }

    /** What the stand-in recorded since the test began on paths ending in name. */
    protected List<JsonObject> recorded(String name) throws Exception {
        List<JsonObject> all = StandInServer.records();
        List<JsonObject> found = new ArrayList<>();
        // Only the slice after mark is scanned, so a path counts once for each request this test
        // made.
        for (JsonObject r : all.subList(mark, all.size())) {
            if (r.get("path").getAsString().endsWith(name)) found.add(r);
        }
        return found;
    }

    protected List<JsonObject> awaitRecorded(String name, int count) throws Exception {
        // An exception while reading records counts as "not yet", so polling goes on until the
        // count is reached or ten seconds pass.
        await(() -> { try { return recorded(name).size() >= count; } catch (Exception e) { return false; } });
        return recorded(name);
    }

    /** loadAds on a new loader for pageId; the answer, or null if none came within 2 s. */
    protected NativeAdsResultEntity load(String pageId) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<NativeAdsResultEntity> result = new AtomicReference<>();
        ICyNativeAdsListener listener = new ICyNativeAdsListener() {
            @Override public void onAdsRequestSucceed(NativeAdsResultEntity ads) { result.set(ads); done.countDown(); }
            @Override public void onAdsRequestFailed(int code) { done.countDown(); }
        };
        // Each call makes a new loader, so consecutive loads do not share loader state.
        SimpleSdkContext.findObject(CyNativeAdsManager.class).createNativeAdsLoader(pageId, null).loadAds(listener, true);
        // The wait's result is ignored. A failure callback or a timeout leaves result unset, and
        // null is returned.
        done.await(2, TimeUnit.SECONDS);
        return result.get();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 50 ms. If the condition is still false after 10000 ms, the assertion fails
        // with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // setAccessible allows private static fields to be read. Passing null to get works because
        // the field is static.
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
