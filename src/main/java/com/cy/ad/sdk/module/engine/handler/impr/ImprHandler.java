/*
 * Reports ad impressions. handleNativeAdsShow drops null ads and offline calls, then records each
 * click ID in an in-memory set so a repeat is logged but not sent again. A first-time ad is handed
 * to ImprParams for the background upload and to TrackUtils for its tracking URLs. The startup
 * path reports only the first picture ad and skips both the network check and the duplicate set.
 * clearCache and appRestarted empty the set so that ads can be reported again.
 */
package com.cy.ad.sdk.module.engine.handler.impr;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.NetWorkUtil;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.ReqDataUtils;
import com.cy.ad.sdk.module.engine.handler.track.TrackUtils;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;
import com.zenlanor.monetization.cyads.entity.NativePicAdsEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * 广告展示统计
 */
@CyComponent
public class ImprHandler {
    @CyService
    private ImprParams imprParams;
    @CyService
    private SdkContextEnv sdkContextEnv;
    @CyService
    private LogMessage logMessage;

    /**
     * Click IDs already reported since the last clearCache. The set only grows until it is
     * cleared.
     */
    private Set<String> mAdsShowClickId = new HashSet<String>();

    public void handleNativeAdsShow(NativeCommonAdsEntity ads) {
        // 检查数据的合法性
        if (ads == null) {
            return;
        }
        // The offline check runs before the ID is recorded, so an ad shown while offline can still
        // be reported the next time it is shown online.
        if (!NetWorkUtil.isOnline(sdkContextEnv.getContext())) {
            // 检查是否有网络
            return;
        }

        String clickId = ads.getClickId();
        // reqId is used here only to tag log messages for the request the ad belongs to.
        String reqId = ReqDataUtils.getPageId(ads.getClickId());
        if (mAdsShowClickId.contains(clickId)) {
            // 过滤：如果广告已经上报,就不做处理
            logMessage.addMsg(reqId, "Repeat impr,Not Report:" + clickId);
            return;
        } else {
            logMessage.addMsg(reqId, "impr:" + clickId);
        }
        // The ID is recorded before the upload starts, so a later upload failure does not reopen
        // this path. ImprRunnable buffers failed uploads instead.
        mAdsShowClickId.add(ads.getClickId());

        /*
         * 广告展示统计(后台)
         */
        imprParams.execute(ads);

        /*
         * 监测链接上报
         */
        TrackUtils.trackImprUrl(sdkContextEnv.getContext(), ads);
    }

    /**
     * 开屏广告展示统计
     */
    public void handleStartupAdsShow(NativeAdsResultEntity resultEntity) {
        // An empty picture list counts like a null result, and nothing is reported.
        if (resultEntity == null || resultEntity.getPicAdsList().size() == 0) {
            return;
        }

        // 只对第一个广告进行展示统计
        NativePicAdsEntity entity = resultEntity.getPicAdsList().get(0);

        // A null first element also stops the report. Later entries are never tried.
        if (entity == null) {
            return;
        }

        // 执行统计
        imprParams.execute(entity);
    }

    // 清除缓存信息
    public void clearCache() {
        mAdsShowClickId.clear();
    }

    public void appRestarted() {
        clearCache();
    }
}
