/*
 * Callbacks for where an ad click leads: before and after opening Google Play, with a cancel
 * handle passed before; an in-app WebView; an external browser; or a detail page.
 */
package com.cy.ad.sdk.module.engine.handler.click;

import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

public interface IClickResponse {
	/**
	 * 跳转google play,点击前
	 */
	void toGooglePlayBefore(NativeCommonAdsEntity nativeCommonAdsEntity, ICyCancelable cancelable);

	/**
	 * 跳转google play,点击后
	 */
	void toGooglePlayResult(NativeCommonAdsEntity nativeCommonAdsEntity, boolean success, int resultcode);
	
	/**
	 * 跳转应用内WebView
	 */
	void toInnerWebView(NativeCommonAdsEntity entity);

	/**
	 * 跳转外部浏览器
	 */
	void toOuterWebView(NativeCommonAdsEntity entity);

	/**
	 * 跳转详情页
	 */
	void toDetailPage(NativeCommonAdsEntity entity);

}
