/*
 * Checks the ad client's caching, filtering and reporting rules against the requests recorded by
 * StandInServer. Each test first starts the SDK through the base class. It then either loads a
 * page's ads or feeds impressions straight into the SDK's handlers, and finally inspects both the
 * returned entities and the recorded requests. loadTwice makes the second load find the on-disk
 * cache that the first load writes.
 */
package com.cy.ad.sdk.module.simple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.cy.ad.sdk.module.engine.handler.impr.ImprHandler;
import com.cy.ad.sdk.module.engine.handler.impr.buf.ImprBuf;
import com.cy.ad.sdk.module.simple.context.SimpleSdkContext;
import com.google.gson.JsonArray;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;
import com.zenlanor.monetization.cyads.entity.NativeLinkAdsEntity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

public class AdClientRulesTest extends AdClientTestBase {

    private NativeAdsResultEntity loadTwice(String pageId) throws Exception {
        load(pageId);
        // The first load writes the page's answer to this file. Waiting for the file makes sure
        // the second load has a cache to read, rather than racing the network answer.
        File cache = new File(app.getExternalCacheDir(), "ads_cache/native_ads/" + pageId + ".json");
        await(() -> cache.exists());
        return load(pageId);
    }

    @Test
    public void aStaleCacheStillAnswersButIsRefreshed() throws Exception {
        startSdk("C002");
        NativeAdsResultEntity ads = loadTwice("C002");
        assertEquals("1765700000000C002000001", ads.getLinkAdsList().get(0).getClickId());
        // Two adReq.do records are expected since setup: one from the first load, and one more
        // because the cached answer still triggers a fresh request.
        assertEquals("a stale cache answers and asks again", 2, awaitRecorded("adReq.do", 2).size());
    }

    @Test
    public void adsOfInstalledAppsAreDroppedAndPlayAdsNeedPlay() throws Exception {
        // Registering these packages with the shadow package manager makes them appear installed
        // to the SDK during the load below.
        for (String pkg : new String[] {"com.example.notes", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        startSdk("C001");
        NativeAdsResultEntity ads = loadTwice("C001");
        // After filtering, only one app-wall entry is left, and the banner list begins with the
        // third ad of the page.
        assertEquals(1, ads.getAppWallAdsList().size());
        assertEquals("1765700000000C001000001", ads.getAppWallAdsList().get(0).getClickId());
        assertEquals("1765700000000C001000003", ads.getAppBannerAdsList().get(0).getClickId());
    }

    @Test
    public void failedPostsAreReportedInOneBatchAtTenEntries() throws Exception {
        startSdk("C001");
        ImprHandler impr = SimpleSdkContext.findObject(ImprHandler.class);
        ImprBuf buf = SimpleSdkContext.findObject(ImprBuf.class);
        // Each show is handed straight to ImprHandler with a made-up clickId. The test expects
        // each failed post to stay in ImprBuf until ten are held.
        for (int i = 1; i <= 10; i++) {
            impr.handleNativeAdsShow(new NativeLinkAdsEntity(new JSONObject("{clickId: '1765700000000C001gone" + i + "', cId: '9'}")));
            if (i == 9) {
                // At nine buffered entries nothing has gone to report.do yet, so the threshold is
                // not reached before the tenth.
                await(() -> buf.getSize() == 9);
                assertEquals(0, recorded("report.do").size());
            }
        }
        // One report.do request carries a single group, and that group's own data array holds all
        // ten entries. The buffer is then expected to drain back to zero.
        JsonArray report = awaitRecorded("report.do", 1).get(0).getAsJsonArray("data");
        assertEquals(1, report.size());
        assertEquals(10, report.get(0).getAsJsonObject().getAsJsonArray("data").size());
        await(() -> buf.getSize() == 0);
    }
}
