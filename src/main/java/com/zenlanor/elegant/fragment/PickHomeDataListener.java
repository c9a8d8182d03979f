/*
 * Volley success callback for the picks home request. It routes the response's homeDatas object to
 * the fragment's banner or recommend header. When the server returns code 103, it drops the cached
 * entry for homeUrl instead.
 */
package com.zenlanor.elegant.fragment;

import com.android.volley.Response;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.ThemeManager;

import org.json.JSONObject;

final class PickHomeDataListener implements Response.Listener {
	
	final ThemePicksTabFragment fragment;
	
	PickHomeDataListener(ThemePicksTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
	
		ThemeManager manager = null;
		String url = null;
		com.android.volley.Cache cache = null;
		JSONObject json = (JSONObject) response;
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			String code = data.optString("code");
			if ("103".equalsIgnoreCase(code)) {
				if (fragment.homeUrl != null) {
					manager = ThemeManager.getInstance();
					cache = manager.getRequestQueue(1).getCache();
					url = fragment.homeUrl;
					// With this cache entry removed, a later request for homeUrl cannot be
					// answered from the cache.
					cache.remove(url);
				}
			} else {
				JSONObject homeDatas = data.optJSONObject("homeDatas");
				if (homeDatas != null) {
					// Views are applied only while the fragment is added. Type 2 gets the banner.
					// Type 5 gets the recommend header, and only when CountryUtils allows it. Any
					// other type gets nothing.
					if (fragment.isAdded()) {
						if (fragment.requestType == 2) {
							fragment.applyDiyBanner(homeDatas);
						} else {
							if (fragment.requestType == 5) {
								if (CountryUtils.shouldShowRecommend()) {
									fragment.applyRecommendHeader(homeDatas);
								}
							}
						}
					}
				}
			}
		}
	}
}
