/*
 * Loads native ads for one page. It is enabled when ConfigHandler accepts its page id; it asks
 * AdServerReq for an ad and hands any result to ThreadManager for delivery to every registered
 * callback. init must run first, since it sets the page id and params that the enable check and
 * requests use, and appRestarted repeats the check. Callbacks sit in a WeakHashMap so this loader
 * does not keep them alive, and the map and current ad are guarded by the instance lock. After
 * destoryAds, cyLoadAds does nothing.
 */
package com.cy.ad.sdk.module.engine.page.nativeads;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.config.ConfigHandler;
import com.cy.ad.sdk.module.engine.handler.req.AdServerReq;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class CyNativeAds implements IInnerCyNativeAds {
    /**
     * Used as a set of callbacks; the stored value is never read.
     */
    private Map<ICyNativeAdsBack, Integer> mAdsListener = new WeakHashMap<ICyNativeAdsBack, Integer>();

    /**
     * Set by notifyLoadSuccessed to the last delivered ad and cleared by destoryAds.
     */
    protected NativeAdsResultEntity mCurrNativeAdsResultEntity;

    private boolean mIsDestoryed;

    //开关：当前广告位ADS开关是否开启
    private boolean mEnableAds;

    @CyService
    private AdServerReq adServerReq;

    @CyService
    private SdkContextEnv sdkContextEnv;

    @CyService
    private ConfigHandler configHandler;

    protected String mPageId;

    protected Map<String, String> mParams;

    public void init(String pageId, Map<String, String> params) {
        this.mPageId = pageId;
        this.mParams = params;
        appRestarted();
    }

    @Override
    public void appRestarted() {
        initEnableAdsMode();
    }

    private void initEnableAdsMode() {
        mEnableAds = configHandler.isPageIdValid(mPageId);
    }

    //加载广告
    @Override
    public void cyLoadAds(ICyNativeAdsBack l, boolean v) {
        if (mEnableAds && !mIsDestoryed) {
            synchronized (this) {
                // A null callback is skipped but the request still goes out, and the result
                // reaches only callbacks registered earlier.
                if (l != null) {
                    mAdsListener.put(l, 1);
                }
            }
            loadAdFromServer();
        }
    }

    @Override
    public synchronized void cyOnVisibleChanged(boolean visiable) {
        // Hiding does nothing; showing requests again without registering a callback.
        if (mEnableAds && visiable) {
            LogUtils.LogV(getClass().getSimpleName(), "onVisibleChagne need check cache valid");
            loadAdFromServer();
        }
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public synchronized boolean isLoadingAds() {
        return mEnableAds && adServerReq.isLoadingAds();
    }

    @Override
    public synchronized void destoryAds() {
        mIsDestoryed = true;
        mAdsListener.clear();
        mCurrNativeAdsResultEntity = null;
    }

    private void loadAdFromServer() {
        // findAd runs on the calling thread, and a null result means no callback is invoked.
        final NativeAdsResultEntity entity = adServerReq.findAd(mPageId, mParams);
        if (entity != null) {
            ThreadManager.getInstance().executeRunnable(new Runnable() {
                @Override
                public void run() {
                    notifyLoadSuccessed(entity);
                }
            });
        }
    }

    final void notifyLoadSuccessed(NativeAdsResultEntity entity) {
        LogUtils.LogV(getClass().getSimpleName(), mPageId + " loadSuccess");
        // Iterating under the lock keeps cyLoadAds and destoryAds from changing the map during
        // delivery.
        synchronized (this) {
            //加载完毕后，保存当前广告
            this.mCurrNativeAdsResultEntity = entity;
            if (mAdsListener.size() > 0) {
                Iterator<ICyNativeAdsBack> iterator = mAdsListener.keySet().iterator();
                while (iterator.hasNext()) {
                    ICyNativeAdsBack listener = iterator.next();
                    if (listener != null)
                        listener.onAdsRequestSucceed(entity);
                }
            }
        }
    }
}
