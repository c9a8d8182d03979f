/*
 * Front for ConfigParams used by the rest of the SDK. appInit records whether ads are enabled and
 * reloads the parameters; appRestarted does the same and then runs configParams.execute. Every
 * query forwards to configParams.entity along with the stored enable flag. Until appInit runs that
 * flag is false, so the validity checks return false unless a test flag in EnvConfig is set.
 */
package com.cy.ad.sdk.module.engine.handler.config;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;

@CyComponent
public class ConfigHandler {
	@CyService
	private SdkContextEnv sdkContextEnv;
	
	@CyService
	private ConfigParams configParams;
	
	private boolean mEnableAds = false;
	
	public void appRestarted(boolean enabledAds) {
		appInit(enabledAds);
		
		if (configParams != null) {
			configParams.execute();
		}
	}

	public void appInit(boolean enabledAds) {
		mEnableAds = enabledAds;
		// Any exception from the reload is swallowed. mEnableAds has already been set by then, so
		// the flag still changes even when the reload fails.
		try {
			configParams.reloadParam(mEnableAds);
		} catch (Exception e) {
		}
	}
	
	public int getStartActivityFullInterver() {
		return configParams.entity.getStartActivityFullInterver();
	}
	
	public int getResumeInterstitialInterver() {
		return configParams.entity.getResumeInterstitialInterver();
	}
	
	public boolean isPageIdValid(String pageId) {
		return configParams.entity.isPageIdValid(mEnableAds, pageId);
	}
	
	public boolean isInterstitialIDValid(String adId) {
		return configParams.entity.isInterstitialIDValid(mEnableAds, adId);
	}
	
	public boolean isBkgInterstitialValid(String adId) {
		return configParams.entity.isBkgInterstitialValid(mEnableAds, adId);
	}
	
	public boolean isInterstitialCanClose(String adId) {
		return configParams.entity.isInterstitialCanClose(mEnableAds, adId);
	}
	
	public boolean isBannerIdValid(String adId) {
		return configParams.entity.isBannerIdValid(mEnableAds, adId);
	}
	
	public boolean isBannerCanClose(String adId) {
		return configParams.entity.isBannerCanClose(mEnableAds, adId);
	}

	public Float getPageMopubRate(String pageId) {
		return configParams.entity.getPageMopubRate(pageId);
	}
}
