/*
 * Mutable holder for the Android context and the SDK's identifying strings, injected as a
 * component so that readers such as ReqRunnable see whatever was set. Nothing is validated or
 * defaulted: every field stays null (false for the switch) until its setter runs. Setters must
 * therefore be called before any component reads them.
 */
package com.cy.ad.sdk.module.engine.context;

import android.content.Context;

import com.cy.ad.sdk.core.inject.tags.CyComponent;

/**
 * What SimpleSdkContext.init is given and the SDK's own ids, shared by all components.
 */
@CyComponent
public class SdkContextEnv {
	/**
	 * Set from outside. ReqRunnable passes it to HttpRequestClient, so it must be set before any
	 * request runs.
	 */
	private Context context;
	private String uuid;
	private String channelId;
	private String appId;
	private String sdkVersion;
	/**
	 * Only a setter is shown for this flag.
	 */
	private boolean bOutAdsSwitch;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setbOutAdsSwitch(boolean bOutAdsSwitch) {
		this.bOutAdsSwitch = bOutAdsSwitch;
	}
}
