package com.zenlanor.monetization.cyads.interfaces;

import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

/**
 * Click callbacks, one per destination a click can lead to. For Google Play, toGooglePlayBefore
 * supplies an ICancelable for the jump, and toGooglePlayResult later reports success or an error
 * code.
 */
public interface INativeAdsClickResponse {
    
    /**
     * 即将跳转到GooglePlay
     * 
     * @param entity
     *            广告实体
     * @param cancelable
     *            GooglePlay操作的ICancelable对象
     */
    void toGooglePlayBefore(NativeCommonAdsEntity entity, ICancelable cancelable);
    
    /**
     * 
     * GooglePlay跳转结果
     * 
     * @param entity
     *            广告实体
     * @param isSuccess
     *            是否成功
     * @param errorCode
     *            错误码
     */
    void toGooglePlayResult(NativeCommonAdsEntity entity, boolean isSuccess, int errorCode);
    
    /**
     * 跳转到外部浏览器
     * 
     * @param entity
     *            广告实体
     */
    void toOuterWebView(NativeCommonAdsEntity entity);
    
    /**
     * 跳转到内部浏览器
     * 
     * @param entity
     *            广告实体
     */
    void toInnerWebView(NativeCommonAdsEntity entity);
    
    /**
     * 跳转到详情页面
     * 
     * @param entity
     *            广告实体
     */
    void toDetailPage(NativeCommonAdsEntity entity);
}
