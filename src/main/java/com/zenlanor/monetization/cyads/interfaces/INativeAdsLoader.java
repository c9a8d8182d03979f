package com.zenlanor.monetization.cyads.interfaces;

import com.zenlanor.monetization.cyads.nativeads.ICyNativeAdsListener;

/**
 * Visibility changes reach the loader apart from load requests. Results go to the listener passed
 * to loadAds.
 */
public interface INativeAdsLoader {
    /**
     * 显示区域变更通知
     * 
     * @param isVisibleToUser
     *            是否显示给用户
     */
    void onVisibleChanged(boolean isVisibleToUser);
    
    /**
     * 请求Ads填充
     * 
     * @param listener
     *            回调监听器
     * @param isUseCache
     *            是否使用缓存，false为请求广告填充
     */
    void loadAds(ICyNativeAdsListener listener, boolean isUseCache);
}
