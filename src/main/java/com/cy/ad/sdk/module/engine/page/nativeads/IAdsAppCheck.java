/*
 * Callback reporting whether an ad matched a downloaded app, giving the matching entity or a
 * failure.
 */
package com.cy.ad.sdk.module.engine.page.nativeads;

import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

/**
 * 检测广告是否来自下载的应用
 */
public interface IAdsAppCheck {
    public void onFindSuccess(NativeCommonAdsEntity co);
    public void onFindFailure();
}
