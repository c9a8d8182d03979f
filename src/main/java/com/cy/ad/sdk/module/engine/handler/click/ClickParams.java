/*
 * Turns an ad click into a reported click record. execute logs the click under the page id that
 * ReqDataUtils derives from the click id. It then hands the ad to a fresh ClickRunnable on
 * ThreadManager. That runnable calls getNativeClickParams, which joins the ad's click id and cid
 * with the uuid and appId held in SdkContextEnv.
 */
package com.cy.ad.sdk.module.engine.handler.click;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.base.ReqDataUtils;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

@CyComponent
public class ClickParams {
	@CyService
    private SdkContextEnv sdkContextEnv;
	@CyService
	private LogMessage logMessage;
	
    public NativeAdsClickEntity getNativeClickParams(NativeCommonAdsEntity entity) {
    	NativeAdsClickEntity clickEntity = new NativeAdsClickEntity();
    	clickEntity.clickId = entity.getClickId();
    	clickEntity.cId = entity.getCid();
    	clickEntity.uuid = sdkContextEnv.getUuid();
    	clickEntity.appId = sdkContextEnv.getAppId();
    	return clickEntity;
    }

    public void execute(NativeCommonAdsEntity entity) {
    	String pageid = ReqDataUtils.getPageId(entity.getClickId());
    	logMessage.addMsg(pageid, "click:" + entity.getClickId());
    	// init must run before the runnable is submitted, because run reads the ad stored by init.
    	ClickRunnable clickRunnable = SdkContainer.createObject(ClickRunnable.class);
    	clickRunnable.init(entity);
    	ThreadManager.getInstance().executeRunnable(clickRunnable);
    }
}
