/*
 * Keeps one native ad loader per page id and parameter set. It creates a CyNativeAds through
 * SdkContainer on the first request and returns that same instance afterwards. Lookup, save and
 * remove all build the key the same way. appRestarted only empties the map and does not destroy
 * the loaders, while destroyNativeAdsLoader destroys one loader and then drops its entry. The map
 * is a plain HashMap with no locking.
 */
package com.cy.ad.sdk.module.engine.page.nativeads;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.track.ReferrerTrack;

import java.util.HashMap;
import java.util.Map;

@CyComponent
public class CyNativeAdsCache {
    private Map<String,IInnerCyNativeAds> mNativeAdsCache = new HashMap<String,IInnerCyNativeAds>();

    @CyService
    private SdkContextEnv sdkContextEnv;

    public void appRestarted(){
        LogUtils.LogV(CyNativeAdsCache.class.getSimpleName(), "CyNativeAdsCache appRestarted mNativeAdsCache size" + mNativeAdsCache.size());
        mNativeAdsCache.clear();
    }

    private String getNativeAdsLoaderKey(String pageId,Map<String, String> params){
        if(params != null && params.size() > 0){
            // 将pageId和传入的参数作为key索引
            return pageId + "_" + params.hashCode();
        }else{
            // A null or empty map gives the bare page id, so the one-argument overload shares its
            // loader with a call that passes an empty map.
            return pageId;
        }
    }

    public IInnerCyNativeAds getNativeAdsLoader(String pageId){
        return getNativeAdsLoader(pageId,new HashMap<String, String>());
    }

    public IInnerCyNativeAds getNativeAdsLoader(String pageId, Map<String, String> params) {
        String key = getNativeAdsLoaderKey(pageId,params);
        IInnerCyNativeAds loader = mNativeAdsCache.get(key);
        if(loader == null){
            loader = createNativeAds(pageId,params);
            save(loader);
        }
        return loader;
    }

    private IInnerCyNativeAds createNativeAds(String pageId,Map<String, String> params) {
        pageId = pageId == null ? "" : pageId;
        params = params == null ? new HashMap<String, String>() : params;
        // Created through the container rather than with new, since init reads the injected
        // configHandler.
        CyNativeAds rst = SdkContainer.createObject(CyNativeAds.class);
        rst.init(pageId,params);
        return rst;
    }

    private void save(IInnerCyNativeAds loader){
        // The key is rebuilt from the loader itself, so remove can find the entry given only the
        // loader.
        String key = getNativeAdsLoaderKey(loader.getPageId(),loader.getParams());
        mNativeAdsCache.put(key,loader);
        LogUtils.LogV(CyNativeAdsCache.class.getSimpleName(), "CyNativeAdsCache save mNativeAdsCache size" + mNativeAdsCache.size());
    }

    private void remove(IInnerCyNativeAds loader){
        String key = getNativeAdsLoaderKey(loader.getPageId(),loader.getParams());
        mNativeAdsCache.remove(key);
        LogUtils.LogV(CyNativeAdsCache.class.getSimpleName(), "CyNativeAdsCache remove mNativeAdsCache size" + mNativeAdsCache.size());
    }

    public void isAdsFromDownloadApp(String clickUrl,IAdsAppCheck listener){
        if (StringUtils.isEmpty(clickUrl)) {
            return;
        }
        ReferrerTrack.getInstance(sdkContextEnv.getContext()).checkTrackUrl(clickUrl);
    }

    public void destroyNativeAdsLoader(ICyNativeAds loader){
        if (loader != null && loader instanceof IInnerCyNativeAds) {
            IInnerCyNativeAds save = (IInnerCyNativeAds)loader;
            // destoryAds keeps the page id and params, so remove can still rebuild the key after
            // it.
            if(save != null) {
                //销毁广告
                save.destoryAds();

                //从缓存中移除
                remove(save);
            }
        }
    }
}
