/*
 * Persists the ad configuration in the "ads_config" preferences file through
 * SharePreferenceDataManager. Each setting has a KEY that pairs its preference name with the
 * default returned when nothing is stored. load fills a ConfigEntity in place and does nothing
 * while SdkContextEnv has no Context. save normalizes an entity and writes every setting back. Map
 * and set settings are stored as JSON strings through ConfigJson, and integers are stored
 * directly.
 */
package com.cy.ad.sdk.module.engine.handler.config;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.util.SharePreferenceDataManager;

@CyComponent
public class ConfigCache {
	@CyService
	private SdkContextEnv sdkContextEnv;
	
	private final static String XML_NAME = "ads_config";
	
	private final SharePreferenceDataManager.KEY<Integer> KEY_STARTACTIVITYFULLINTERVER = 
			new SharePreferenceDataManager.KEY<Integer>("startactivity_fullinterver", 3600000);
	/**
	 * A default of -1 makes ConfigEntity.isBkgInterstitialValid return false until a non-negative
	 * resume interval has been saved.
	 */
	private final SharePreferenceDataManager.KEY<Integer> KEY_RESUMEINTERSTITIALINTERVER = 
			new SharePreferenceDataManager.KEY<Integer>("resume_interstitialinterver", -1);
	/**
	 * Banner and interstitial both default to 0. On a fresh install, isBannerIdValid and
	 * isInterstitialIDValid therefore reject every id unless the matching EnvConfig test flag is
	 * set.
	 */
	private final SharePreferenceDataManager.KEY<Integer> KEY_ENABLEBANNER = 
			new SharePreferenceDataManager.KEY<Integer>("enable_banner", 0);
	private final SharePreferenceDataManager.KEY<Integer> KEY_ENABLEINTERSTIAL = 
			new SharePreferenceDataManager.KEY<Integer>("enable_interstitial",0);
	private final SharePreferenceDataManager.KEY<Integer> KEY_WALLPAPERINTERSTITIALNUM = 
			new SharePreferenceDataManager.KEY<Integer>("wallpaperinterstitialnum", 5);
	private final SharePreferenceDataManager.KEY<String> KEY_VALIDBANNERIDS = 
			new SharePreferenceDataManager.KEY<String>("valid_bannerids", "");
	private final SharePreferenceDataManager.KEY<String> KEY_VALIDINTERSTITIALIDS = 
			new SharePreferenceDataManager.KEY<String>("valid_interstitialids", "");
	/**
	 * Unlike the other two id lists, this key defaults to null rather than an empty string.
	 */
	private final SharePreferenceDataManager.KEY<String> KEY_VALIDPAGEIDS = 
			new SharePreferenceDataManager.KEY<String>("valid_pageids", null);
	private final SharePreferenceDataManager.KEY<Integer> KEY_VASTCACHECOUNT = 
			new SharePreferenceDataManager.KEY<Integer>("vastAdVideoCacheNumb", 5);
	/**
	 * The default evaluates to 180000.
	 */
	private final SharePreferenceDataManager.KEY<Integer> KEY_VASTINVALIDATE = 
			new SharePreferenceDataManager.KEY<Integer>("vastAdVideoCacheTime", 1000 * 60 * 3);
	private final SharePreferenceDataManager.KEY<String> KEY_PAGE_MOPUB_RATE = 
			new SharePreferenceDataManager.KEY<String>("page_mopub_rate", null);

	/**
	 * Every integer field is overwritten with either the stored value or its KEY default. The
	 * banner map, interstitial map and page set are replaced only when their stored JSON is
	 * non-empty; otherwise the entity keeps what it already held.
	 */
	public void load(ConfigEntity entity) {
		if (sdkContextEnv.getContext() != null) {
			entity.startActivityFullInterver = SharePreferenceDataManager.getInt(sdkContextEnv.getContext(), XML_NAME, KEY_STARTACTIVITYFULLINTERVER.key, KEY_STARTACTIVITYFULLINTERVER.defaultValue);
			entity.resumeInterstitialInterver = SharePreferenceDataManager.getInt(sdkContextEnv.getContext(), XML_NAME, KEY_RESUMEINTERSTITIALINTERVER.key, KEY_RESUMEINTERSTITIALINTERVER.defaultValue);
			entity.enableBanner = SharePreferenceDataManager.getInt(sdkContextEnv.getContext(), XML_NAME, KEY_ENABLEBANNER.key, KEY_ENABLEBANNER.defaultValue);
			entity.enableInterstitial = SharePreferenceDataManager.getInt(sdkContextEnv.getContext(), XML_NAME, KEY_ENABLEINTERSTIAL.key, KEY_ENABLEINTERSTIAL.defaultValue);
			entity.wallpaperInterstitialNum = SharePreferenceDataManager.getInt(sdkContextEnv.getContext(), XML_NAME, KEY_WALLPAPERINTERSTITIALNUM.key, KEY_WALLPAPERINTERSTITIALNUM.defaultValue);
			entity.vastCacheCount = SharePreferenceDataManager.getInt(sdkContextEnv.getContext(), XML_NAME, KEY_VASTCACHECOUNT.key, KEY_VASTCACHECOUNT.defaultValue);
			entity.vastCacheInvalidate = SharePreferenceDataManager.getInt(sdkContextEnv.getContext(), XML_NAME, KEY_VASTINVALIDATE.key, KEY_VASTINVALIDATE.defaultValue);
			// Runs right after the integers are read, so on API level 8 or lower the stored
			// banner, interstitial and resume-interval values are overridden before any caller
			// sees them.
			entity.preProcessConfig();
			
			String bannerIdjson = SharePreferenceDataManager.getString(sdkContextEnv.getContext(), XML_NAME, KEY_VALIDBANNERIDS.key, KEY_VALIDBANNERIDS.defaultValue);
			// An empty stored string leaves the entity's existing bannerIds map in place.
			if (!StringUtils.isEmpty(bannerIdjson)) {
				entity.bannerIds = ConfigJson.toMap(bannerIdjson);
			}
			
			String interstialIdJson = SharePreferenceDataManager.getString(sdkContextEnv.getContext(), XML_NAME, KEY_VALIDINTERSTITIALIDS.key, KEY_VALIDINTERSTITIALIDS.defaultValue);
			if (!StringUtils.isEmpty(interstialIdJson)) {
				entity.interstitialIds = ConfigJson.toMap(interstialIdJson);
			}
			
			String pageIdJson = SharePreferenceDataManager.getString(sdkContextEnv.getContext(), XML_NAME, KEY_VALIDPAGEIDS.key, KEY_VALIDPAGEIDS.defaultValue);
			if (!StringUtils.isEmpty(pageIdJson)) {
				entity.pageIds = ConfigJson.toSet(pageIdJson);
			}
			// Unlike the three lists above, the page rate map is replaced on every load, whatever
			// string is stored.
			entity.pageMopubRate = ConfigJson.toMap(SharePreferenceDataManager.getString(sdkContextEnv.getContext(), XML_NAME, KEY_PAGE_MOPUB_RATE.key, KEY_PAGE_MOPUB_RATE.defaultValue));
		}
	}

	/**
	 * init first folds the enable flags to 0 or 1, then preProcessConfig applies the old-device
	 * override, so only normalized values are written. For example, an enableBanner of 2 is saved
	 * as 1, or as 0 on API level 8 or lower.
	 */
	public void save(ConfigEntity entity) {
		entity.init();
		entity.preProcessConfig();
		SharePreferenceDataManager.setInt(sdkContextEnv.getContext(), XML_NAME, KEY_STARTACTIVITYFULLINTERVER.key, entity.startActivityFullInterver);
		SharePreferenceDataManager.setInt(sdkContextEnv.getContext(), XML_NAME, KEY_RESUMEINTERSTITIALINTERVER.key, entity.resumeInterstitialInterver);
		SharePreferenceDataManager.setInt(sdkContextEnv.getContext(), XML_NAME, KEY_ENABLEBANNER.key, entity.enableBanner);
		SharePreferenceDataManager.setInt(sdkContextEnv.getContext(), XML_NAME, KEY_ENABLEINTERSTIAL.key, entity.enableInterstitial);
		SharePreferenceDataManager.setInt(sdkContextEnv.getContext(), XML_NAME, KEY_WALLPAPERINTERSTITIALNUM.key, entity.wallpaperInterstitialNum);
		SharePreferenceDataManager.setString(sdkContextEnv.getContext(), XML_NAME, KEY_VALIDBANNERIDS.key, ConfigJson.mapToJson(entity.bannerIds));
		SharePreferenceDataManager.setString(sdkContextEnv.getContext(), XML_NAME, KEY_VALIDPAGEIDS.key, ConfigJson.setToJson(entity.pageIds));
		SharePreferenceDataManager.setString(sdkContextEnv.getContext(), XML_NAME, KEY_VALIDINTERSTITIALIDS.key, ConfigJson.mapToJson(entity.interstitialIds));
		SharePreferenceDataManager.setInt(sdkContextEnv.getContext(), XML_NAME, KEY_VASTCACHECOUNT.key, entity.vastCacheCount);
		SharePreferenceDataManager.setInt(sdkContextEnv.getContext(), XML_NAME, KEY_VASTINVALIDATE.key, entity.vastCacheInvalidate);
		SharePreferenceDataManager.setString(sdkContextEnv.getContext(), XML_NAME, KEY_PAGE_MOPUB_RATE.key, ConfigJson.mapToJson(entity.pageMopubRate));
	}
}
