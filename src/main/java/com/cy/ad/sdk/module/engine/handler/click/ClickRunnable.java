/*
 * Sends one click report. init stores the ad. run then builds the record through ClickParams,
 * Base64-encodes its JSON into a single "data" form field and POSTs it to the click address built
 * from EnvConfig. If the reply is a failure, or its body is not accepted, the record goes into
 * ClickBuf so it can be reported later.
 */
package com.cy.ad.sdk.module.engine.handler.click;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;
import com.cy.ad.sdk.module.engine.handler.click.buf.ClickBuf;
import com.zenlanor.monetization.cyads.entity.NativeAdsClickEntity;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ClickRunnable implements Runnable {
	@CyService
    private SdkContextEnv sdkContextEnv;
	@CyService
	private ClickParams clickParams;
	@CyService
	ClickBuf clickBuf;

	private NativeCommonAdsEntity mNativeCommonAdsEntity;
	
	/**
	 * Must be called before run; otherwise run passes null to getNativeClickParams, which calls
	 * methods on it.
	 */
	public void init(NativeCommonAdsEntity entity) {
		mNativeCommonAdsEntity = entity;
	}
	
	@Override
	public void run() {
		String mUrlStr = EnvConfig.ADS_CLICK_DOMAIN + EnvConfig.ADS_CLICK_URL;
		// Declared final so the anonymous listener below can capture it and buffer this same
		// record on failure.
		final NativeAdsClickEntity clickEntity = clickParams.getNativeClickParams(mNativeCommonAdsEntity);
		String clickMsg = Base64Util.encode(ClickJson.clickEnity2JSON(clickEntity));
		List<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
		mParams.add(new BasicNameValuePair("data", clickMsg));
		
		HttpRequestClientListener mListener = new HttpRequestClientListener() {
			@Override
			public void action(int resultSuccess, Object reseponse) {
				String msg = reseponse==null?"":reseponse.toString();
				// The click is buffered unless both the result code passes isSuccess and the body
				// passes isOk, so a failed transport and an unexpected body both end up in the
				// buffer. A null reply is first turned into an empty string so isOk never receives
				// null.
				if (!(HttpRequestClient.isSuccess(resultSuccess) && HttpRequestClient.isOk(msg)) ) {
					clickBuf.add(clickEntity);
				}
			}

			@Override
			public Object parse(String reseponse) {
				LogUtils.LogV(getClass().getSimpleName(), "handleNativeAdsClick : " + reseponse);
				return reseponse;
			}
		};
		
		HttpRequestClient mHttpRequestClient = new HttpRequestClient(sdkContextEnv.getContext(), mListener, mUrlStr, mParams);
		mHttpRequestClient.doPost();
	}

	
}
