/*
 * Configures the line environment by turning off every debug and test flag and setting a domain
 * and a path for each server endpoint. It writes these into the static fields that NativeEnvConfig
 * inherits, and NativeEnvConfig.init_native calls it when the container config type is "line".
 */
package com.cy.ad.sdk.module.simple.config.env;

public class Line {
	public static void init()
	{
		// All six flags are false here, while Test.init sets each of them to true.
		NativeEnvConfig.bDebug=false;
		NativeEnvConfig.interstitialTest=false;
		NativeEnvConfig.bkgInterstitialTest=false;
		NativeEnvConfig.bannerTest=false;
		NativeEnvConfig.bannerCanCloseTest=false;
		NativeEnvConfig.pageTest=false;
		
		// Each endpoint is stored as a domain and a path in two separate fields. Report, click,
		// download, show, delay, the three error endpoints and video track share one host, while
		// request, config and package lookup use another.
		NativeEnvConfig.ADS_REPORT_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_REPORT_URL="/ads-record/ads/record/report.do";
		
		NativeEnvConfig.ADS_REQUEST_DOMAIN="http://serv2.ad.example";
		NativeEnvConfig.ADS_REQUEST_URL="/ads-service/ads/service/adReq.do";
		
		NativeEnvConfig.ADS_CLICK_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_CLICK_URL="/ads-record/ads/record/clickAd.do";
		
		NativeEnvConfig.ADS_DOWNLOAD_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_DOWNLOAD_URL="/ads-record/ads/record/downloadAd.do";
		
		NativeEnvConfig.ADS_SHOW_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_SHOW_URL="/ads-record/ads/record/showAd.do";
		
		NativeEnvConfig.ADS_REQUESTDELAY_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_REQUESTDELAY_URL="/ads-record/ads/record/delay.do";
		
		NativeEnvConfig.ADS_REQUESTERROR_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_REQUESTERROR_URL="/ads-record/ads/record/errReq.do";
		
		NativeEnvConfig.ADS_SHOWERROR_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_SHOWERROR_URL="/ads-record/ads/record/errImpr.do";
		
		NativeEnvConfig.ADS_CLICKERROR_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_CLICKERROR_URL="/ads-record/ads/record/errClick.do";
		
		NativeEnvConfig.ADS_CONFIG_DOMAIN="http://serv2.ad.example";
		NativeEnvConfig.ADS_CONFIG_URL="/ads-service/ads/service/adParam.do";
		
		NativeEnvConfig.ADS_VIDEO_TRACK_DOMAIN="http://record.ad.example";
		NativeEnvConfig.ADS_VIDEO_TRACK_URL="/ads-record/ads/record/videoPlay.do";
		
		// Unlike Test.init, this method does not assign ADS_LOG_TRACK_DOMAIN or ADS_LOG_TRACK_URL,
		// so those keep whatever values they held before it ran.
		NativeEnvConfig.ADS_TRACK_PKGID_DOMAIN="http://serv2.ad.example";
		NativeEnvConfig.ADS_TRACK_PKGID_URL="/ads-service/ads/service/findUrlByPackageId.do";

	}
}
