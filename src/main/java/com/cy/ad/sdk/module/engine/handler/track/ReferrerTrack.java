/*
 * Lazily created singleton that keeps the application context. checkTrackUrl queues a task on
 * ThreadManager and returns at once. The task Base64-encodes a {"packageId": value} JSON object
 * into a "data" form field and POSTs it to the track endpoint from EnvConfig. The reply is taken
 * as plain text and only logged.
 */
package com.cy.ad.sdk.module.engine.handler.track;

import android.content.Context;

import com.cy.ad.sdk.module.base.util.Base64Util;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.env.EnvConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Asks the ad server for the tracking URL of a package (or click URL), on a worker thread.
 */
public class ReferrerTrack {
	/**
	 * Created on the first getInstance call and never replaced.
	 */
	private static ReferrerTrack sInstance;
	private final Context context;

	private ReferrerTrack(Context context) {
		// The application context lives as long as the process, so keeping it in a static does not
		// hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is used; contexts passed later are ignored.
	 */
	public static synchronized ReferrerTrack getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ReferrerTrack(context);
		}
		return sInstance;
	}

	public void checkTrackUrl(final String packageIdOrUrl) {
		ThreadManager.getInstance().executeRunnable(new Runnable() {
			@Override
			public void run() {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				try {
					// JSONObject.put declares JSONException, for example on a non-finite number.
					// If it throws, the task ends without sending anything.
					params.add(new BasicNameValuePair("data", Base64Util.encode(new JSONObject().put("packageId", packageIdOrUrl).toString())));
				} catch (Exception e) {
					return;
				}
				new HttpRequestClient(context, new HttpRequestClientListener() {
					@Override
					public void action(int code, Object parsedValue) {
						// The response is only logged and no other state changes, so this call has
						// no effect the caller can see.
						LogUtils.LogV(ReferrerTrack.class.getSimpleName(), packageIdOrUrl + " track url: " + parsedValue);
					}

					@Override
					public Object parse(String returnStr) {
						// The body is handed to action unchanged as a String.
						return returnStr;
					}
				}, EnvConfig.ADS_TRACK_PKGID_DOMAIN + EnvConfig.ADS_TRACK_PKGID_URL, params).doPost();
			}
		});
	}
}
