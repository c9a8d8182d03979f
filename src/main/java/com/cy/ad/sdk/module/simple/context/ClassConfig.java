/*
 * Lists the classes handed to the SDK's injection container at startup, grouped by layer: base,
 * data, control and page. SimpleSdkContext.getInstance copies a reference to this array into its
 * own ALL_CLASS on first use. SimpleSdkContext.initEnv then passes that array to
 * SdkContainer.inject twice, once with the CyConfigType tag and once with CyComponent. A class
 * left out of this array is not part of either pass, so it must be added here before
 * SimpleSdkContext.findObject is used to look it up.
 */
package com.cy.ad.sdk.module.simple.context;

import com.cy.ad.sdk.core.inject.ContainerEnv;
import com.cy.ad.sdk.module.engine.cache.CacheConfig;
import com.cy.ad.sdk.module.engine.cache.SdkCacheManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.ReportBufManager;
import com.cy.ad.sdk.module.engine.handler.click.ClickConfig;
import com.cy.ad.sdk.module.engine.handler.click.ClickHandler;
import com.cy.ad.sdk.module.engine.handler.click.ClickParams;
import com.cy.ad.sdk.module.engine.handler.click.buf.ClickBuf;
import com.cy.ad.sdk.module.engine.handler.config.ConfigCache;
import com.cy.ad.sdk.module.engine.handler.config.ConfigHandler;
import com.cy.ad.sdk.module.engine.handler.config.ConfigParams;
import com.cy.ad.sdk.module.engine.handler.delay.DelayClient;
import com.cy.ad.sdk.module.engine.handler.delay.buf.DelayBuf;
import com.cy.ad.sdk.module.engine.handler.down.DownHandler;
import com.cy.ad.sdk.module.engine.handler.down.DownParams;
import com.cy.ad.sdk.module.engine.handler.down.buf.DownBuf;
import com.cy.ad.sdk.module.engine.handler.error.ErrorClient;
import com.cy.ad.sdk.module.engine.handler.error.buf.ErrorClickBuf;
import com.cy.ad.sdk.module.engine.handler.error.buf.ErrorImprBuf;
import com.cy.ad.sdk.module.engine.handler.error.buf.ErrorReqBuf;
import com.cy.ad.sdk.module.engine.handler.impr.ImprHandler;
import com.cy.ad.sdk.module.engine.handler.impr.ImprParams;
import com.cy.ad.sdk.module.engine.handler.impr.buf.ImprBuf;
import com.cy.ad.sdk.module.engine.handler.req.AdServerReq;
import com.cy.ad.sdk.module.engine.handler.req.ReqAdFilter;
import com.cy.ad.sdk.module.engine.handler.req.ReqCache;
import com.cy.ad.sdk.module.engine.handler.req.ReqParams;
import com.cy.ad.sdk.module.engine.handler.track.ReqParamUtil;
import com.cy.ad.sdk.module.engine.handler.track.TrackHandler;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.cy.ad.sdk.module.engine.page.nativeads.CyNativeAdsCache;
import com.cy.ad.sdk.module.engine.page.start.StartupAdsCache;
import com.cy.ad.sdk.module.simple.config.def.NativePageDef;
import com.cy.ad.sdk.module.simple.config.env.NativeEnvConfig;
import com.cy.ad.sdk.module.simple.page.nativeads.CyNativeAdsManager;
import com.cy.ad.sdk.module.simple.page.start.CyStartUpAdsLoader;

public class ClassConfig {
    /**
     * SimpleSdkContext.getInstance assigns this same array object to its ALL_CLASS rather than
     * copying it, so an element changed here is seen through both fields.
     */
    public static Class<?>[] ALL_CLASS = {
            // 基础模块
            ContainerEnv.class,
            SimpleSdkContext.class,
            NativeEnvConfig.class,
            NativePageDef.class,
            LogMessage.class,
            CacheConfig.class,

            // 数据层
            SdkContextEnv.class,
            SdkCacheManager.class,
            ReqParamUtil.class,

            // 控制层
            ConfigCache.class,
            ConfigParams.class,
            ConfigHandler.class,
            ReportBufManager.class,
            ClickBuf.class,
            DelayBuf.class,
            DownBuf.class,
            ImprBuf.class,
            ErrorReqBuf.class,
            ErrorImprBuf.class,
            ErrorClickBuf.class,
            AdServerReq.class,
            ReqCache.class,
            ReqParams.class,
            ReqAdFilter.class,
            ClickConfig.class,
            ClickParams.class,
            ClickHandler.class,
            DelayClient.class,
            ErrorClient.class,
            DownParams.class,
            DownHandler.class,
            ImprParams.class,
            ImprHandler.class,
            TrackHandler.class,

            // 页面层
            StartupAdsCache.class,
            CyNativeAdsCache.class,

            CyNativeAdsManager.class,
            CyStartUpAdsLoader.class
    };
}
