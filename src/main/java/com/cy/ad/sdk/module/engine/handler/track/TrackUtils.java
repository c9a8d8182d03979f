/*
 * Third-party tracking helpers. trackImprUrl fires a GET to the ad's impression URL on a
 * ThreadManager worker and ignores the reply. trackDownUrl does nothing, so callers may call it
 * without effect.
 */
package com.cy.ad.sdk.module.engine.handler.track;

import android.content.Context;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

/**
 * Third-party tracking of an ad, beside the SDK's own record posts.
 */
public class TrackUtils {
	/**
	 * Fetches the ad's impression URL (impUrl), if it has one, on a worker thread.
	 */
	public static void trackImprUrl(final Context context, NativeCommonAdsEntity entity) {
		final String url = entity.getImpUrl();
		// Null and "" are skipped on the calling thread, so no worker task is queued for ads
		// without an impression URL.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		ThreadManager.getInstance().executeRunnable(new Runnable() {
			@Override
			public void run() {
				// No listener and no parameters: the GET is sent and its response and status are
				// dropped.
				new HttpRequestClient(context, null, url, null).doGet();
			}
		});
	}

	/**
	 * The ad JSON carries no download-tracking URL, so there is nothing to fetch here.
	 */
	public static void trackDownUrl(Context context, NativeCommonAdsEntity entity) {
	}
}
