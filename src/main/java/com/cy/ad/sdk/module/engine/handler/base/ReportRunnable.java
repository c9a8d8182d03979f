/*
 * Uploads one batch of report JSON as a POST to the configured report endpoint. The batch is
 * Base64-encoded into a single "data" form field, and the outcome goes to the IReportBack given to
 * init. init must be called before run, because run reads both fields it sets.
 */
package com.cy.ad.sdk.module.engine.handler.base;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;
import com.cy.ad.sdk.module.engine.logm.LogMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ReportRunnable implements Runnable
{

	private String jsonStr;

	IReportBack reportBack;

	@CyService
	private SdkContextEnv sdkContextEnv;

	@CyService
	private LogMessage logMessage;

	public void init(String jsonStr, IReportBack reportBack)
	{
		this.jsonStr = jsonStr;
		this.reportBack = reportBack;

	}

	@Override
	public void run()
	{

		LogUtils.LogV(getClass().getSimpleName(), "Begin...");

		// The unencoded JSON is what gets logged.
		logMessage.addMsg("report", jsonStr);
		// json base64
		String base64Str = Base64Util.encode(jsonStr);

		List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		parameters.add(new BasicNameValuePair("data", base64Str));

		String requestUrl = EnvConfig.ADS_REPORT_DOMAIN + EnvConfig.ADS_REPORT_URL;
		HttpRequestClient httpManager = new HttpRequestClient(sdkContextEnv.getContext(), new HttpRequestClientListener()
		{
			@Override
			public Object parse(String response)
			{
				LogUtils.LogV(ReportRunnable.class.getSimpleName(), "ReportRunnable : " + response);

				return response;
			}

			@Override
			public void action(int code, Object response)
			{

				String result = response == null ? "" : response.toString();
				// Both the HTTP code and the body text must pass; a null response becomes ""
				// before isOk checks it.
				if(HttpRequestClient.isSuccess(code) && HttpRequestClient.isOk(result))
				{
					LogUtils.LogV(ReportRunnable.class.getSimpleName(), "success");
					reportBack.success();
				}
				else
				{
					LogUtils.LogV(ReportRunnable.class.getSimpleName(), "fail" + ",actionCode:" + code);
					reportBack.fail();
				}

			}

		},
				requestUrl, parameters);
		httpManager.doPost();

	}
}
