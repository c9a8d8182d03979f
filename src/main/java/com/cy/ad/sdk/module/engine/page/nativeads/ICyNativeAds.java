/*
 * Public loader calls: request an ad with a callback, and report visibility.
 */
package com.cy.ad.sdk.module.engine.page.nativeads;

/**
 * 公开方法
 *
 */
public interface ICyNativeAds {
    void cyLoadAds(ICyNativeAdsBack back, boolean v);

    //v是否可见。
    void cyOnVisibleChanged(boolean v);
}
