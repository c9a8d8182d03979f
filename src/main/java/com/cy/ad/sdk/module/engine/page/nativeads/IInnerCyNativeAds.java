/*
 * Loader contract for the cache: restart, destroy, loading state, and the page id and params used
 * as its key.
 */
package com.cy.ad.sdk.module.engine.page.nativeads;

import java.util.Map;

/**
 * 私有的实现
 *
 */
public interface IInnerCyNativeAds extends ICyNativeAds{
    /** 重启后重新初始化 */
    void appRestarted();

    void destoryAds();

    String getPageId();

    Map<String, String> getParams();

    /**获取是否loading广告*/
    boolean isLoadingAds();
}
