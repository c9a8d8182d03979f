/*
 * Wraps a CyStartUpAds set up for the startup page and forwards each loader call to it.
 * appRestarted creates and initialises that delegate on its first call, so it must run before
 * isReady, setShown or getImagePath, which read the field without a check.
 */
package com.cy.ad.sdk.module.simple.page.start;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.module.engine.page.start.CyStartUpAds;
import com.cy.ad.sdk.module.simple.config.def.NativePageDef;
import com.cy.ad.sdk.module.simple.context.SimpleSdkContext;
import com.zenlanor.monetization.cyads.interfaces.IStartUpAdsLoader;

/**
 * 启动页广告加载器<br>
 * 使用该类代替{@link CyStartUpAds}使用 
 *
 */
@CyComponent
public class CyStartUpAdsLoader implements IStartUpAdsLoader{

	private CyStartUpAds cyStartUpAds;
	
	public void appRestarted() {
		// Creation and init happen once; later restarts reuse the same instance and only forward
		// the restart.
		if(cyStartUpAds == null) {
			cyStartUpAds = SimpleSdkContext.createObject(CyStartUpAds.class);
			cyStartUpAds.init(NativePageDef.STARTUP_PAGE);
		}
		cyStartUpAds.appRestarted();
	}

	@Override
	public boolean isReady() {
		return cyStartUpAds.isReady();
	}

	@Override
	public void setShown() {
		cyStartUpAds.setShown();
	}
	
	@Override
	public String getImagePath() {
		return cyStartUpAds.getImagePath();
	}

}
