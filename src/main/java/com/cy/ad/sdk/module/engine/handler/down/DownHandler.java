/*
 * Entry point for ad download handling. It drops a null ad or an offline device, then asks
 * ReferrerTrack to check the tracking URL for the ad's package. It then hands the ad to
 * DownParams, which reports the download on a worker thread, and finally tracks the ad's download
 * URL.
 */
package com.cy.ad.sdk.module.engine.handler.down;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.NetWorkUtil;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.track.ReferrerTrack;
import com.cy.ad.sdk.module.engine.handler.track.TrackUtils;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

@CyComponent
public class DownHandler {

    @CyService
    private SdkContextEnv sdkContextEnv;

    @CyService
    private DownParams downParams;


    /**
     * 处理下载请求
     *
     * @param isAdsFromDownload 标志是否从广告拿的
     */
    public void handleNativeAdsDownload(NativeCommonAdsEntity adsEntity, boolean isAdsFromDownload) {
        // A null ad gets no referrer check, no report and no tracking.
        if (adsEntity == null) {
            return;
        }

        // While offline the method returns before any step, so the download is not reported
        // through this path.
        if (!NetWorkUtil.isOnline(sdkContextEnv.getContext())) {
            return;
        }

        // 先获取Referrer回跳
        ReferrerTrack.getInstance(sdkContextEnv.getContext()).checkTrackUrl(adsEntity.getPackageName());

        // 队列管理线程执行
        downParams.execute(adsEntity, isAdsFromDownload);

        TrackUtils.trackDownUrl(sdkContextEnv.getContext(), adsEntity);
    }
}
