/*
 * Holds the ad configuration and answers whether a page, banner or interstitial id may show and
 * whether it may be closed. Most checks first return true at once when their EnvConfig test flag
 * is set. Otherwise they require the caller's enable flag and, for banners and interstitials, an
 * enable field of exactly 1. They then look the id up in the configured set or map, where a mapped
 * value of "1" marks the ad as closable.
 */
package com.cy.ad.sdk.module.engine.handler.config;

import android.os.Build;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.engine.env.EnvConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConfigEntity {
	protected int startActivityFullInterver = -1;
	protected int resumeInterstitialInterver = -1;
	protected int enableBanner = 0; // 是否支持BANNER
	protected int enableInterstitial = 0; // 是否支持Interstitial
	protected int wallpaperInterstitialNum;
	protected Map<String, String> bannerIds = new HashMap<String, String>();
	protected Set<String> pageIds = new HashSet<String>();
	protected Map<String, String> interstitialIds = new HashMap<String, String>();
	protected int vastCacheCount;
	protected int vastCacheInvalidate;
	protected Map<String, String> pageMopubRate = new HashMap<String, String>();

	public int getWallpaperInterstitialNum() {
		return wallpaperInterstitialNum;
	}
	
	public int getStartActivityFullInterver() {
		return startActivityFullInterver;
	}
	
	public int getResumeInterstitialInterver() {
		return resumeInterstitialInterver;
	}
	
	/**
	 * Page ids depend only on the caller's flag and the page set; enableBanner and
	 * enableInterstitial play no part.
	 */
	public boolean isPageIdValid(boolean isEnable, String pageId) {
		if (EnvConfig.pageTest) {
			return true;
		}
		if (!isEnable) {
			return false;
		}
		return pageIds == null ? false : pageIds.contains(pageId);
	}
	
	public boolean isInterstitialIDValid(boolean isEnable, String adId) {
		if (EnvConfig.interstitialTest) {
			return true;
		}
		if (!isEnable || enableInterstitial != 1) {
			return false;
		}
		return interstitialIds == null ? false : interstitialIds.containsKey(adId);
	}
	
	public boolean isBkgInterstitialValid(boolean isEnable, String adId) {
		if (EnvConfig.bkgInterstitialTest) {
			return true;
		}
		// An enableInterstitial of 2 passes this test but fails the check for exactly 1 in
		// isInterstitialIDValid, so the result is still false. init folds such values to 1.
		if ((resumeInterstitialInterver >= 0) && (enableInterstitial != 0)) {
			return isInterstitialIDValid(isEnable, adId);
		}
		return false;
	}
	
	public boolean isInterstitialCanClose(boolean isEnable, String adId) {
		// An invalid id counts as closable. Under interstitialTest, an unlisted id is treated as
		// valid but maps to null, so it is not closable.
		if (!isInterstitialIDValid(isEnable, adId)) {
			return true;
		}
		String canclose = interstitialIds.get(adId);
		return "1".equals(canclose);
	}

	public boolean isBannerIdValid(boolean isEnable, String adId) {
		if (EnvConfig.bannerTest) {
			return true;
		}
		if (!isEnable || enableBanner != 1) {
			return false;
		}
		return bannerIds == null ? false : bannerIds.containsKey(adId);
	}
	
	public boolean isBannerCanClose(boolean isEnable, String adId) {
		if (EnvConfig.bannerCanCloseTest) {
			return true;
		}
		if (!isBannerIdValid(isEnable, adId)) {
			return true;
		}
		String canclose = bannerIds.get(adId);
		return "1".equals(canclose);
	}
	
	public void init() {
		enableBanner = enableBanner == 0 ? 0 : 1;
		enableInterstitial = enableInterstitial == 0 ? 0 : 1;
	}
	
	public void preProcessConfig() {
		if (isAndroidBelow22()) {
			resumeInterstitialInterver = -1;
			enableBanner = 0;
			enableInterstitial = 0;
		}
	}
	
	private boolean isAndroidBelow22() {
		// True on API level 8 or lower.
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO;
	}

	public int getVastCacheCount() {
		return vastCacheCount;
	}

	public int getVastCacheInvalidate() {
		return vastCacheInvalidate;
	}

	public Float getPageMopubRate(String pageId) {
		// Returns 1.0 when the map is null or the page's entry is empty. Otherwise the entry is
		// parsed, so "0.5" gives 0.5 and a non-numeric entry throws NumberFormatException.
		Float ret = 1.0f;
		if (pageMopubRate == null) {
			return ret;
		}
		String tmp = pageMopubRate.get(pageId);
		if (StringUtils.isEmpty(tmp)) {
			return ret;
		}
		return Float.valueOf(tmp);
	}
}
