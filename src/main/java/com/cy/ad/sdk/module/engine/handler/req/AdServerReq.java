/*
 * Serves ads for a page from the cache and starts a background server request when the cache is
 * stale or unusable. It also keeps at most one request running. The active ReqRunnable is held in
 * a field; the runnable reports back through IReqBack, and the callbacks clear that field so the
 * next stale lookup can start a new request.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

import java.util.Map;

@CyComponent
public class AdServerReq implements IReqBack {

    @CyService
    private ReqAdFilter reqAdFilter;

    @CyService
    private ReqCache reqCache;

    @CyService
    private LogMessage logMessage;

    /**
     * Non-null only while a request started here has not yet called back. It acts as the
     * single-flight guard for accessServer.
     */
    private ReqRunnable reqRunnable = null;

    /**
     * 获取广告的通用接口
     *
     * @param pageId
     * @param param
     * @return
     */
    public NativeAdsResultEntity findAd(String pageId, Map<String, String> param) {
        // When params are non-empty, ReqCache returns null, so every such call goes to the server
        // and returns null.
        NativeAdsResultEntity ret = reqCache.getAd(pageId, param);
        if (reqCache.isValid(ret, pageId)) {//缓存有效,就不去访问服务器了
            reqAdFilter.filter(ret);
        } else {
            accessServer(pageId, param);
            // A stale but parsed entity is still returned and filtered, so the caller gets the old
            // data while the refresh runs in the background.
            if (null != ret) {
                reqAdFilter.filter(ret);
            }
        }
        return ret;
    }

    //访问采量数据
    private void accessServer(String pageId, Map<String, String> param) {
        // A second stale lookup during a running request only logs a message. This keeps requests
        // from piling up, whichever page asked.
        if (null != reqRunnable && reqRunnable.isRunning()) {
            logMessage.addMsg(pageId, "accessServer isRunning.");
            return;
        }
        logMessage.addMsg(pageId, "accessServer starting.");
        reqRunnable = SdkContainer.createObject(ReqRunnable.class);
        reqRunnable.init(pageId, param, this);
        ThreadManager.getInstance().executeRunnable(reqRunnable);
    }

    //表示异步请求成功了
    @Override
    public void notifyLoadSuccessed(NativeAdsResultEntity sucEntity) {
        // Clearing the reference lets the next accessServer call start a fresh runnable.
        reqRunnable = null;
    }

    //表示异步请求失败了
    @Override
    public void notifyLoadFailed(int errorCode) {
        reqRunnable = null;
    }

    /**
     * Returns false when no request is outstanding. Otherwise the answer comes from the runnable
     * itself.
     */
    public synchronized boolean isLoadingAds() {
        if (reqRunnable != null)
            return reqRunnable.isLoadingAds();
        return false;
    }
}
