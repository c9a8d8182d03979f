/*
 * Container component that creates and destroys native ad loaders, each wrapping a CyNativeAds
 * obtained from the injected CyNativeAdsCache. Restart and download-app queries pass straight to
 * that cache.
 */
package com.cy.ad.sdk.module.simple.page.nativeads;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.page.nativeads.CyNativeAds;
import com.cy.ad.sdk.module.engine.page.nativeads.CyNativeAdsCache;
import com.zenlanor.monetization.cyads.interfaces.IIsAdsFromDownloadApp;
import com.zenlanor.monetization.cyads.interfaces.INativeAdsLoader;

import java.util.HashMap;
import java.util.Map;

@CyComponent
public class CyNativeAdsManager {
    /**
     * Filled by the container through the CyService tag, not by this class.
     */
    @CyService
    private CyNativeAdsCache cyNativeAdsCache;

    public void appRestarted() {
        cyNativeAdsCache.appRestarted();
    }

    /**
     * Empty, though SimpleSdkContext.init calls it during startup.
     */
    public void appInit() {
    }

    public INativeAdsLoader createNativeAdsLoader(String type, Map<String, String> infoMap) {
        // A null map is replaced with an empty one, so the cache never receives null.
        if (infoMap == null) {
            infoMap = new HashMap<String, String>();
        }

        // The cast throws ClassCastException if the cache returns any other type.
        CyNativeAds cyNativeAds = (CyNativeAds) cyNativeAdsCache.getNativeAdsLoader(type, infoMap);
        return new CyNativeAdsLoader(cyNativeAds);

    }

    public void isAdsFromDownloadApp(String packageName, IIsAdsFromDownloadApp callback) {
        cyNativeAdsCache.isAdsFromDownloadApp(packageName, callback);
    }

    public void destroyNativeAdsLoader(INativeAdsLoader moboNativeAdsLoader) {
        // Accepts only loaders made by createNativeAdsLoader; any other INativeAdsLoader throws
        // ClassCastException here.
        CyNativeAdsLoader adsLoader = (CyNativeAdsLoader) moboNativeAdsLoader;
        cyNativeAdsCache.destroyNativeAdsLoader(adsLoader.getCyNativeAds());
    }
}
