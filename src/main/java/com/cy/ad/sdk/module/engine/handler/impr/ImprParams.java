/*
 * Builds impression report data and starts its upload. getNativeShowParams combines the ad's click
 * ID and ad ID with the uuid and app ID held by SdkContextEnv. execute obtains an ImprRunnable
 * from SdkContainer, gives it the ad and queues it on ThreadManager.
 */
package com.cy.ad.sdk.module.engine.handler.impr;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.zenlanor.monetization.cyads.entity.NativeAdsImpressionEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

/**
 * 广告展示数据
 */
@CyComponent
public class ImprParams {
    @CyService
    private SdkContextEnv sdkContextEnv;

    /**
     * ads must be non-null. The uuid and appId are read from SdkContextEnv at call time, which is
     * when the runnable runs, not when the ad was shown.
     */
    public NativeAdsImpressionEntity getNativeShowParams(NativeCommonAdsEntity ads) {
        NativeAdsImpressionEntity entity = new NativeAdsImpressionEntity();

        // 广告展示参数
        entity.clickId = ads.getClickId();
        entity.cId = ads.getCid();
        entity.uuid = sdkContextEnv.getUuid();
        entity.appId = sdkContextEnv.getAppId();

        return entity;
    }

    public void execute(NativeCommonAdsEntity ads) {
        // init must come before queueing, because run reads the ad set there.
        ImprRunnable runnable = SdkContainer.createObject(ImprRunnable.class);
        runnable.init(ads);
        ThreadManager.getInstance().executeRunnable(runnable);
    }
}
