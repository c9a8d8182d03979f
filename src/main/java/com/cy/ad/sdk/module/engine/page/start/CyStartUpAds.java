/*
 * Decides at app restart whether a cached startup ad may be shown, and starts a background refresh
 * of that ad. appRestarted checks the page id against the config, then asks StartupAdsCache
 * whether the show interval has passed and whether both a stored image entry and a request-cached
 * ad exist, and keeps the pair in fields. It then asks the cache to start a load whether or not an
 * ad is to be shown. isReady and getImagePath read the kept entry, and setShown reports the
 * impression and stamps the show time. init must run before appRestarted so that pageId is set.
 */
package com.cy.ad.sdk.module.engine.page.start;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.handler.config.ConfigHandler;
import com.cy.ad.sdk.module.engine.handler.impr.ImprHandler;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

import java.io.File;

public class CyStartUpAds implements IStartUpAds {

    @CyService
    private StartupAdsCache startupAdsCache;

    @CyService
    private ImprHandler imprHandler;

    @CyService
    private LogMessage logMessage;

    @CyService
    private ConfigHandler configHandler;

    private String pageId;

    /**
     * Stays false until appRestarted finds the page id valid; while false, isReady returns false
     * and setShown does nothing.
     */
    private Boolean mEnableAds = false;

    /**
     * 当前显示的广告
     */
    private NativeAdsResultEntity nativeAdsResultEntity;

    /**
     * Set together with nativeAdsResultEntity by load_toShow; both are cleared when the interval
     * has not passed or either one is missing.
     */
    private StartupAdsEntity startupAdsEntity;

    public void init(String pageId) {
        this.pageId = pageId;
    }

    public void appRestarted() {
        // Re-evaluated on each restart, so a config change takes effect at the next appRestarted.
        mEnableAds = configHandler.isPageIdValid(pageId);
        if (mEnableAds) {
            boolean toShow = load_toShow();
            logMessage.addMsg(pageId, "{toShow:" + toShow + "}");
            // Runs even when toShow is false, so a fresh image can be fetched for a later start.
            check_cache(toShow);
        }
    }

    /**
     * Returns true only if isShow passes and both the stored entity and the request-cached ad are
     * non-null; otherwise it clears both fields so isReady and setShown see nothing left over from
     * an earlier restart.
     */
    private Boolean load_toShow() {
        StartupAdsEntity startupAdsEntity = startupAdsCache.findStartupAdsEntity();
        if (startupAdsCache.isShow() == true) {
            NativeAdsResultEntity nativeAdsResultEntity = startupAdsCache.loadNativeAdsResultEntity();
            if (nativeAdsResultEntity != null && startupAdsEntity != null) {
                this.nativeAdsResultEntity = nativeAdsResultEntity;
                this.startupAdsEntity = startupAdsEntity;
                LogUtils.LogV(getClass().getSimpleName(), "load_toShow is ready");
                return true;
            }
        }
        this.startupAdsEntity = null;
        this.nativeAdsResultEntity = null;
        LogUtils.LogV(getClass().getSimpleName(), "load_toShow:false");
        return false;
    }

    private void check_cache(boolean toShow) {
        LogUtils.LogV(getClass().getSimpleName(), "toShow:" + toShow);
        // Reads the stored entity again instead of the field, because load_toShow clears the field
        // when toShow is false.
        StartupAdsEntity startupAdsEntity = startupAdsCache.findStartupAdsEntity();
        logMessage.addMsg(pageId, "imagePath:" + (startupAdsEntity == null ? "" : startupAdsEntity.imagePath));
        LogUtils.LogV(getClass().getSimpleName(), "imagePath:" + (startupAdsEntity == null ? "null" : "NotEmpty"));
        startupAdsCache.start_load(startupAdsEntity);
    }

    @Override
    public String getImagePath() {
        return (startupAdsEntity != null) ? startupAdsEntity.imagePath : null;
    }

    @Override
    public void setShown() {
        LogUtils.LogV(getClass().getSimpleName(), "setShown");
        // nativeAdsResultEntity is non-null only after load_toShow returned true, so the
        // impression and timestamp are recorded only for an eligible ad.
        if (mEnableAds && nativeAdsResultEntity != null) {
            imprHandler.handleStartupAdsShow(nativeAdsResultEntity);
            // The saved time restarts the interval that isShow checks.
            startupAdsCache.saveLastShow();
            LogUtils.LogV(getClass().getSimpleName(), "setShown.saveLastShow");
        }
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (mEnableAds) {
            String imagePath = startupAdsEntity == null ? "" : startupAdsEntity.imagePath;
            LogUtils.LogV(getClass().getSimpleName(), "Old ImagePath : " + (imagePath == null ? "null" : imagePath));
            // Ready only when the file named by the stored path still exists; a path whose file
            // was deleted gives false.
            if (startupAdsEntity != null) {
                File file = new File(startupAdsEntity.imagePath);
                LogUtils.LogV(getClass().getSimpleName(), "file.exists() : " + file.exists());
                isReady = file.exists();
            }
        }
        LogUtils.LogV(getClass().getSimpleName(), "isReady : " + isReady);
        return isReady;
    }

}
