/*
 * Cache-first lookup of ads for a page without request parameters. It starts a background refresh
 * when the cached data is missing or expired.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

/**
 * 用于返回对给点位置生效的mopub数据
 */
public class MopubReq {

    @CyService
    private ReqAdFilter reqAdFilter;

    @CyService
    private ReqCache reqCache;

    public NativeAdsResultEntity findAd(String pageId) {
        NativeAdsResultEntity ret = reqCache.getAd(pageId, null);
        if (reqCache.isValid(ret, pageId)) {//缓存有效,就不去访问服务器了
            reqAdFilter.filter(ret);
        } else {
            // This path passes a null callback and has no running check. Each stale call therefore
            // schedules its own new request, and the stale or null entity is returned straight
            // away.
            ReqRunnable reqRunnable = SdkContainer.createObject(ReqRunnable.class);
            reqRunnable.init(pageId, null, null);
            ThreadManager.getInstance().executeRunnable(reqRunnable);
        }
        return ret;
    }

}
