/*
 * Routes a native ad click by its ctype after running clickParams.execute: 1 opens the detail
 * page, 2 goes through a ClickGooglePlayApp, 3 opens the inner web view and 4 opens the URL in the
 * system browser. Any other ctype does nothing further.
 */
package com.cy.ad.sdk.module.engine.handler.click;

import android.content.Intent;
import android.net.Uri;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

@CyComponent
public class ClickHandler
{

	@CyService
	private ClickParams clickParams;

	@CyService
	private SdkContextEnv sdkContextEnv;

	public void handleNativeAdsClick(NativeCommonAdsEntity adsEntity, IClickResponse adsClickResponse)
	{
		if(adsEntity == null)
			return;

		// Runs before the null-response check, so click parameters are processed even when no
		// navigation follows.
		clickParams.execute(adsEntity);

		if(adsClickResponse == null)
			return;

		if(adsEntity.getCtype() == 1)
		{
			// native show
			adsClickResponse.toDetailPage(adsEntity);
		}
		else if(adsEntity.getCtype() == 2)
		{
			// Google play show
			ClickGooglePlayApp app = SdkContainer.createObject(ClickGooglePlayApp.class);
			// init must come before showApp, which reads the entity, the response and the web view
			// set here.
			app.init(adsEntity, adsClickResponse);
			app.showApp();
		}
		else if(adsEntity.getCtype() == 3)
		{
			// 调用二级页h5跳转
			adsClickResponse.toInnerWebView(adsEntity);
		}
		else if(adsEntity.getCtype() == 4)
		{
			// 调用系统浏览器进行跳转
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(adsEntity.getUrl());
			intent.setData(uri);
			// Required to start an activity from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sdkContextEnv.getContext().startActivity(intent);

		}
	}
}
