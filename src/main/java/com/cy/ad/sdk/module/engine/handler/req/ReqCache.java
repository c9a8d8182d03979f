/*
 * Stores and reads raw ad JSON per page through SdkCacheManager, then parses it into
 * NativeAdsResultEntity. Data is cached and read back only for requests with no key-value params,
 * and read and save strategy objects tie each entry to its pageId. isValid decides freshness from
 * the entity's invalidTime, and the outcome is logged per page.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.cache.SdkCacheManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

import java.util.Map;

@CyComponent
public class ReqCache {

    @CyService
    private SdkCacheManager sdkCacheManager;

    @CyService
    private SdkContextEnv sdkContextEnv;

    @CyService
    private LogMessage logMessage;

    //判断有没有keyValue值用来决定是否需要缓存数据
    private boolean bNeedCache(Map<String, String> params) {
        // Null or empty params mean a plain page request, the only kind that is cached. Any param
        // entry turns caching off for both save and read.
        if (null == params || params.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    //保存json
    public void save(final String pageId, final String json, final Map<String, String> param) {
        // Saving is skipped when params are present or the JSON is null or empty.
        ReqCacheSaveStrategy dStrategy = new ReqCacheSaveStrategy(this, pageId);
        if (bNeedCache(param) && !StringUtils.isEmpty(json)) {
            sdkCacheManager.addCache(dStrategy, json);
        }
    }

    //只根据pageId获取结果
    public NativeAdsResultEntity getAd(final String pageId) {
        return getAd(pageId, null);
    }

    //只有在没有参数时才读取缓存,有参数时返回null
    public NativeAdsResultEntity getAd(final String pageId, final Map<String, String> param) {
        // Returns null when params are present, when no JSON is cached, or when parsing fails. A
        // fresh entity is parsed on each call.
        NativeAdsResultEntity entity = null;
        String json = get(pageId, param);
        if (!StringUtils.isEmpty(json)) {
            NativeAdsResultEntity temp = ReqJson.JSON2ResultEntity(sdkContextEnv.getContext(), json);
            if (null != temp) {
                entity = temp;
            }
        }
        return entity;
    }

    //缓存数据是否有效
    public boolean isValid(NativeAdsResultEntity sucEntity, String pageId) {
        boolean bValid = false;
        if (null != sucEntity) {
            long invalidTime = sucEntity.getInvalidTime();
            // invalidTime is compared with the current time in milliseconds, and equal counts as
            // valid. JSON without invalidTime parses to 0, so such an entity is always treated as
            // expired.
            if (invalidTime >= System.currentTimeMillis()) {
                LogUtils.LogV(getClass().getSimpleName(), "page:" + pageId + ",time is valid!");
                logMessage.addMsg(pageId, "ReqCache:{time:is valid,don't access server.}");
                bValid = true;
            } else {
                logMessage.addMsg(pageId, "ReqCache:{time:is not valid}");
            }
        }
        return bValid;
    }

    //取出只根据pageId保存的缓存
    private String get(final String pageId, final Map<String, String> param) {
        String json = null;
        ReqCacheReadStrategy dStrategy = new ReqCacheReadStrategy(this, pageId);
        // Reading uses the same params rule as save, so a parameterised request never reads what a
        // plain request stored.
        if (bNeedCache(param)) {
            json = sdkCacheManager.getCache(dStrategy);
        }
        return json;
    }

}
