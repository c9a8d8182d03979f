package com.zenlanor.monetization.cyads.entity;

/**
 * These are public fields with no validation. Strings may be null and type defaults to 0.
 */
public class NativeAdsDownloadEntity {

	public String uuid;
	/** 应用标识 **/
	public String appId;
	/** 广告点击标识 **/
	public String clickId;
	/** 广告标识 **/
	public String cId;
	/** 类型 **/
	public int type;
}
