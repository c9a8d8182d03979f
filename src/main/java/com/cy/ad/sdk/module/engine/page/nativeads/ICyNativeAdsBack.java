/*
 * Callback receiving a loaded ad result or a page error status from a native ad loader.
 */
package com.cy.ad.sdk.module.engine.page.nativeads;

import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

/**
 * 广告业务回调
 *
 */
public interface ICyNativeAdsBack {
    void onAdsRequestSucceed(NativeAdsResultEntity ads);
    void onAdsRequestFailed(int pageErrorStatus);
}
