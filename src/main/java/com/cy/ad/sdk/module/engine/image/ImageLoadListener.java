package com.cy.ad.sdk.module.engine.image;

import android.graphics.drawable.BitmapDrawable;

/**
 * Callbacks for one image load, each receiving that load's mainIdentification. onProgress reports
 * a percentage of at most 100.
 */
public interface ImageLoadListener {
	/**
	 * 
	* @Description: 数据加载开始的监听函数
	* @param mainIdentification
	* @param isFromMemCache
	 */
	public void onStart(Object mainIdentification,boolean isFromMemCache);
	/**
	 * 
	* @Description: 数据加载进度变化的监听函数
	* @param mainIdentification
	* @param progress  <= 100
	 */
	public void onProgress(Object mainIdentification,int progress);
	/**
	 * 
	* @Description: 加载完成后的监听函数
	* @param mainIdentification
	* @param bitmapDrawable
	 */
	public void onFinish(Object mainIdentification,BitmapDrawable bitmapDrawable);

}
