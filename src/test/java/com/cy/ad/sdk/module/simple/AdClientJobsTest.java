package com.cy.ad.sdk.module.simple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cy.ad.sdk.module.engine.handler.click.ClickHandler;
import com.cy.ad.sdk.module.engine.handler.click.IClickResponse;
import com.cy.ad.sdk.module.engine.handler.click.ICyCancelable;
import com.cy.ad.sdk.module.engine.handler.config.ConfigHandler;
import com.cy.ad.sdk.module.engine.handler.down.DownHandler;
import com.cy.ad.sdk.module.engine.handler.impr.ImprHandler;
import com.cy.ad.sdk.module.simple.context.SimpleSdkContext;
import com.cy.ad.sdk.module.simple.page.start.CyStartUpAdsLoader;
import com.google.gson.JsonObject;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativeLinkAdsEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class AdClientJobsTest extends AdClientTestBase {

    /**
     * Turns ads into their clickIds in list order, for example "[a, b]", so a whole list is
     * compared as one string.
     */
    private static String ids(List<? extends NativeCommonAdsEntity> ads) {
        List<String> ids = new ArrayList<>();
        for (NativeCommonAdsEntity ad : ads) ids.add(ad.getClickId());
        return ids.toString();
    }

    @Test
    public void configIsFetchedStoredAndAnswered() throws Exception {
        startSdk("C001");
        // The first adParam.do body carries the app id and the channel id.
        JsonObject sent = recorded("adParam.do").get(0).getAsJsonObject("data");
        assertEquals("clauncher", sent.get("appId").getAsString());
        assertEquals("channel-1", sent.get("chId").getAsString());

        ConfigHandler config = SimpleSdkContext.findObject(ConfigHandler.class);
        // C003 is not among the served valid page ids. B01 is a banner that may be closed; B02 may
        // not.
        assertFalse(config.isPageIdValid("C003"));
        assertTrue(config.isBannerIdValid("B01") && config.isBannerCanClose("B01") && !config.isBannerCanClose("B02"));
        assertTrue(config.isInterstitialIDValid("I01") && config.isBkgInterstitialValid("I01"));
        // 3,600,000 ms is one hour.
        assertEquals(3600000, config.getStartActivityFullInterver());
        assertEquals(0.5f, config.getPageMopubRate("C001"), 0f);
        // The served config is also kept in the "ads_config" preferences, where valid_pageids
        // includes C002.
        assertTrue(app.getSharedPreferences("ads_config", 0).getString("valid_pageids", "").contains("C002"));
    }

    @Test
    public void nativeAdsComeFromTheServerOnceThenFromTheCache() throws Exception {
        startSdk("C001");
        // The first load returns null and only starts the server request; the answer is written to
        // the cache file that the await below waits for.
        assertNull("the first load only fills the cache", load("C001"));
        JsonObject request = awaitRecorded("adReq.do", 1).get(0).getAsJsonObject("data");
        // Characters 13 to 16 of reqId hold the page id: substring(13, 17) of the sent id gives
        // "C001".
        assertEquals("C001", request.get("reqId").getAsString().substring(13, 17));
        await(() -> new File(app.getExternalCacheDir(), "ads_cache/native_ads/C001.json").exists());

        NativeAdsResultEntity ads = load("C001");
        // The cached answer is split into lists by ad kind: ids ending 000001 and 000002 are
        // app-wall ads, 000004 is a picture ad, and there are no banners.
        assertEquals("[1765700000000C001000001, 1765700000000C001000002]", ids(ads.getAppWallAdsList()));
        assertEquals("[1765700000000C001000004]", ids(ads.getPicAdsList()));
        assertEquals("[]", ids(ads.getAppBannerAdsList()));
        // Still one adReq.do: the second load came from the cache file.
        assertEquals(1, recorded("adReq.do").size());
    }

    @Test
    public void impressionClickAndDownloadAreRecordedAndFailuresReportedLater() throws Exception {
        startSdk("C001");
        load("C001");
        await(() -> new File(app.getExternalCacheDir(), "ads_cache/native_ads/C001.json").exists());
        NativeAdsResultEntity ads = load("C001");
        NativeCommonAdsEntity wall = ads.getAppWallAdsList().get(0), pic = ads.getPicAdsList().get(0);

        ImprHandler impr = SimpleSdkContext.findObject(ImprHandler.class);
        // Shown twice but reported once, as the check on showAd.do below confirms.
        impr.handleNativeAdsShow(wall);
        impr.handleNativeAdsShow(wall);
        List<String> opened = new ArrayList<>();
        // Only toInnerWebView records anything: clicking the picture ad opens its url there.
        SimpleSdkContext.findObject(ClickHandler.class).handleNativeAdsClick(pic, new IClickResponse() {
            public void toGooglePlayBefore(NativeCommonAdsEntity e, ICyCancelable c) { }
            public void toGooglePlayResult(NativeCommonAdsEntity e, boolean ok, int code) { }
            public void toInnerWebView(NativeCommonAdsEntity e) { opened.add("web " + e.getUrl()); }
            public void toOuterWebView(NativeCommonAdsEntity e) { }
            public void toDetailPage(NativeCommonAdsEntity e) { }
        });
        SimpleSdkContext.findObject(DownHandler.class).handleNativeAdsDownload(wall, true);

        assertEquals("[web http://img.ad.example/c001-pic.png]", opened.toString());
        assertEquals("1765700000000C001000001", awaitRecorded("showAd.do", 1).get(0).getAsJsonObject("data").get("clickId").getAsString());
        assertEquals("1765700000000C001000004", awaitRecorded("clickAd.do", 1).get(0).getAsJsonObject("data").get("clickId").getAsString());
        JsonObject down = awaitRecorded("downloadAd.do", 1).get(0).getAsJsonObject("data");
        // The download report carries the ad's clickId and cId and a type of 0, joined here as
        // "clickId cId type".
        assertEquals("1765700000000C001000001 701 0", down.get("clickId").getAsString() + " " + down.get("cId").getAsString() + " " + down.get("type"));
        assertEquals(1, recorded("showAd.do").size());

        // The server refuses an ad it never served: the impression waits on disk for the next restart.
        impr.handleNativeAdsShow(new NativeLinkAdsEntity(new JSONObject("{clickId: '1765700000000C001gone1', cId: '9'}")));
        // Impressions the server refused are buffered in this file; await waits until the refused
        // one has been written.
        File buf = new File(app.getExternalCacheDir(), "ads_cache/report_buf/imprbuf.json");
        await(() -> buf.length() > 0);
        // The restart sends report.do with report_type "impr" and the refused clickId, and the
        // buffer is then emptied.
        SimpleSdkContext.getInstance().appRestarted(activity, true);
        String report = awaitRecorded("report.do", 1).get(0).get("data").toString();
        assertTrue(report, report.contains("\"report_type\":\"impr\"") && report.contains("C001gone1"));
        await(() -> buf.length() == 0);
    }

    @Test
    public void startupAdsRunOnlyForTheMoboAppId() throws Exception {
        startSdk("C001");
        // For the app id clauncher, a restart fetches config again (a second adParam.do) but never
        // requests startup ads.
        SimpleSdkContext.getInstance().appRestarted(activity, true);
        awaitRecorded("adParam.do", 2);
        assertEquals("no startup ad request for clauncher", 0, recorded("adReq.do").size());

        freshSdk();
        // Set after freshSdk and before startSdk, so the new start runs under the app id "mobo".
        SimpleSdkContext.APP_ID = "mobo";
        startSdk("9001");
        CyStartUpAdsLoader startup = SimpleSdkContext.findObject(CyStartUpAdsLoader.class);
        SimpleSdkContext.getInstance().appRestarted(activity, true);
        // The startup image is downloaded, and the ad is then stored under "startup_ads" in the
        // "ads" preferences.
        awaitRecorded("startup.png", 1);
        await(() -> app.getSharedPreferences("ads", 0).contains("startup_ads"));
        // After the ad is stored, one more restart is run; the loader then reports it is ready.
        SimpleSdkContext.getInstance().appRestarted(activity, true);

        assertTrue(startup.isReady());
        // The saved startup image must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(StandInServer.DATA, "ads/img/startup.png").toPath()),
                Files.readAllBytes(new File(startup.getImagePath()).toPath()));
        // Marking the ad shown sends a showAd.do report with the startup ad's clickId.
        startup.setShown();
        assertEquals("17657000000009001000001", awaitRecorded("showAd.do", 1).get(0).getAsJsonObject("data").get("clickId").getAsString());
    }
}
