package com.zenlanor.monetization.cyads.entity;

/**
 * These are public fields with no validation, and any of them may be null.
 */
public class NativeAdsImpressionEntity {

	public String uuid;
	/** 应用标识 **/
	public String appId;
	/** 广告点击标识 **/
	public String clickId;
	/** 广告标识 **/
	public String cId;
}
