/*
 * Builds and dispatches download reports. execute logs the click under its page id and creates a
 * DownRunnable through the container so that its services are injected. It then runs the runnable
 * on the ThreadManager pool, where the runnable calls back into getNativeDownloadParams to
 * assemble the payload.
 */
package com.cy.ad.sdk.module.engine.handler.down;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.ReqDataUtils;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.NativeAdsDownloadEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

@CyComponent
public class DownParams {

    @CyService
    private SdkContextEnv sdkContextEnv;

    @CyService
    private LogMessage logMessage;


    /**
     * 获取下载广告的参数
     *
     * @param isAdsFromDownload 标志是否从广告拿的
     */
    public NativeAdsDownloadEntity getNativeDownloadParams(NativeCommonAdsEntity adsEntity, boolean isAdsFromDownload) {

        // Click and campaign ids come from the ad, while uuid and appId come from the shared SDK
        // environment; these are read when the runnable runs, not when execute is called.
        NativeAdsDownloadEntity adsDownloadEntity = new NativeAdsDownloadEntity();
        adsDownloadEntity.clickId = adsEntity.getClickId();
        adsDownloadEntity.cId = adsEntity.getCid();
        adsDownloadEntity.uuid = sdkContextEnv.getUuid();
        adsDownloadEntity.appId = sdkContextEnv.getAppId();
        // The flag is encoded inversely: true gives type 0 and false gives type 1.
        if (isAdsFromDownload) {
            adsDownloadEntity.type = 0;
        } else {
            adsDownloadEntity.type = 1;
        }

        return adsDownloadEntity;
    }

    public void execute(NativeCommonAdsEntity adsEntity, boolean isAdsFromDownload) {
        String pageId = ReqDataUtils.getPageId(adsEntity.getClickId());

        logMessage.addMsg(pageId, "down:" + adsEntity.getClickId());

        DownRunnable downRunnable = SdkContainer.createObject(DownRunnable.class);
        downRunnable.init(adsEntity, isAdsFromDownload);

        ThreadManager.getInstance().executeRunnable(downRunnable);
    }
}
